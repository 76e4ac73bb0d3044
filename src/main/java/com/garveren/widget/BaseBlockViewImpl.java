/*
 * A FrameLayout block view that forwards nearly every IBlockView call to an optional Poster, whose
 * parent view it holds as a child. While no poster is set, forwarded calls do nothing, getTitle
 * returns an empty string and getAppIconBmp returns null. Focus display combines the poster's own
 * highlight with a white frame that onDraw paints inside the padding. The poster is told about
 * each measure pass after this frame has measured itself.
 */
package com.garveren.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.garveren.widget.poster.NormalAppPoster;
import com.garveren.widget.poster.Poster;

public class BaseBlockViewImpl extends IBlockView {
        private static final boolean DEBUG = true;
        private static final String TAG = "BaseBlockViewImpl";

        /**
         * Opaque white fill, set in the constructor, used only for the four outline strips.
         */
        Paint mPaint = new Paint();
        private Poster mPoster ;

        /**
         * Read by onDraw; volatile makes a write from any thread visible to the drawing thread.
         */
        private volatile boolean mDrawOutline = false;


        /**
         * The handler argument is not stored. A null poster leaves the view without children until
         * setPoster is called. The focus listener only logs focus gains.
         */
        public BaseBlockViewImpl(Context context, Handler handler, Poster poster) {
            super(context);
            if (poster != null) {
                setPoster(poster);
            }
            setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Log.e("", "onFocusChange:" + hasFocus);
                    }
                }
            });
            mPaint.setColor(0xFFFFFFFF);
            mPaint.setStyle(Paint.Style.FILL);
        }

        public static class LayoutParams extends ViewGroup.LayoutParams{
            int x;
            int y;
            public LayoutParams(int w, int h) {
                super(w, h);
            }
        }

        /**
         * invalidate schedules a redraw so that onDraw reads the new flag; it must be called on
         * the UI thread.
         */
        @Override
        public void drawWhiteOutline(boolean isShow) {
            this.mDrawOutline = isShow;
            this.invalidate();
        }

        /**
         * Both the poster highlight and the white outline change only when a poster is set, so
         * with no poster, focus shows nothing.
         */
        @Override
        public void showFoucs(boolean isShow) {
            if (mPoster != null) {
                mPoster.onShowFoucs(isShow);
                drawWhiteOutline(isShow);
            }
        }

        @Override
        public void setAppIconResource(int resId, AppIconDirection direction) {
            if (mPoster != null) {
                mPoster.setAppIconResource(resId, direction);
            }
        }

        @Override
        public void setAppIconBitmap(Bitmap bm, AppIconDirection direction) {
            if (mPoster != null) {
                mPoster.setAppIconBitmap(bm, direction);
            }
        }

        /**
         * Not part of IBlockView, so callers need this concrete type to reach it.
         */
        public void setHomeAppIconBitmap(Bitmap bm, AppIconDirection direction) {
            if (mPoster != null) {
                mPoster.setHomeAppIconBitmap(bm, direction);
            }
        }
        public void setTitle(String title, TitleDirection direction){
            if (mPoster != null) {
                mPoster.setTitle(title, direction);
            }
        }
        public void showTitle(boolean isShow) {
            if (mPoster != null) {
                mPoster.showTitle(isShow);
            }
        }

        /**
         * Sends the same poster showTitle call as showTitle, so the two behave alike here.
         */
        public void showTitleWithoutLine(boolean isShow) {
            if (mPoster != null) {
                mPoster.showTitle(isShow);
            }
        }
        @Override
        public void showDeleteIcon(boolean isShow) {
            if (mPoster != null) {
                mPoster.showDeleteIcon(isShow);
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void openEffects(boolean isOpen, int sleepIntervalTime) {}

        @Override
        public void onResume() {
        }

        /**
         * The frame is four strips of 2.5 pixels inside the padding. For a 100x60 view with no
         * padding: top 0–100 by 0–2.5, left 0–2.5 by 0–60, bottom 0–100 by 57.5–60, right 97.5–100
         * by 0–60. Children draw after onDraw, so the poster view paints over the frame where they
         * overlap.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            if (mDrawOutline) {
                final float l = getPaddingLeft();
                final float r = getWidth() - getPaddingRight();
                final float t = getPaddingTop();
                final float b = getHeight() - getPaddingBottom();

                final float WHITE_OUTLINE = 2.5f;

                canvas.drawRect(l, t, r, t + WHITE_OUTLINE, mPaint);
                canvas.drawRect(l, t, l + WHITE_OUTLINE, b, mPaint);
                canvas.drawRect(l , b - WHITE_OUTLINE, r, b, mPaint);
                canvas.drawRect(r - WHITE_OUTLINE, t, r, b, mPaint);
            }
            super.onDraw(canvas);
        }

        /**
         * The poster is notified after super has measured the children, with the same specs this
         * view received.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if(mPoster != null) {
                mPoster.onMeasureView(widthMeasureSpec,heightMeasureSpec);
            }
        }


        @Override
        protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (mPoster != null) {

            }
        }

        /**
         * Removes every child, including views added by addInScreen, but keeps mPoster, so
         * forwarded calls still reach the poster.
         */
        public void removePoster() {
            removeAllViews();
        }
        public Poster getPoster () { return mPoster;}
        /**
         * The poster must be non-null, since getParentView is called on it. Each call adds another
         * child without removing the previous poster's view. Adding a view that already has a
         * parent throws IllegalStateException.
         */
        public void setPoster (Poster poster) {
            this.mPoster = poster;
            this.addView(poster.getParentView());
        }
        /**
         * The two ints are passed to LayoutParams as its width and height.
         */
        public void addInScreen(View view, int x, int y) {
            LayoutParams lp = new LayoutParams(x, y);
            addView(view, lp);
        }

        /**
         * The argument is used directly as a color value; it is not resolved as a resource.
         */
        @Override
        public void setBackgroundColorId(int colorId) {
            setBackgroundColor(colorId);
        }

        /**
         * A NormalAppPoster applies the resource itself. Any other poster, or no poster at all,
         * falls back to this view's own background.
         */
        @Override
        public void setBackgroundResourceId(int resId) {
            if (mPoster instanceof NormalAppPoster) {
                mPoster.setBackgroundResourceId(resId);
            } else {
                setBackgroundResource(resId);
            }
        }

        @Override
        public void setBackgroundBitmapDrawable(BitmapDrawable background) {
        }

        @Override
        public void setEdgeIcon(Bitmap bmp, EdgeIconDirection direction) {
            if (mPoster != null) {
                mPoster.setEdgeIcon(bmp, direction);
            }
        }


        @Override
        public void setEdgeIcon(Bitmap backgroundBmp, Bitmap foregroundBmp, EdgeIconDirection direction) {
            if (mPoster != null) {
                mPoster.setEdgeIcon(backgroundBmp, foregroundBmp, direction);
            }
        }

        @Override
        public void addBitmapToQueue(Bitmap bmp) {
            if (mPoster != null) {
                mPoster.addBitmapToQueue(bmp);
            }
        }
        public void removeAllBitmap() {
            if (mPoster != null) {
                mPoster.removeAllBitmap();
            }
        }
        @Override
        public void removeBitmapFromQueue(Bitmap bmp) {
            if (mPoster != null) {
                mPoster.removeBitmapFromQueue(bmp);
            }
        }

        @Override
        public void onCursorFocusOn() {
            if (mPoster != null) {
                mPoster.onCursorFocusOn();
            }
        }

        @Override
        public void onCursorFocusDisappear() {
            if (mPoster != null) {
                mPoster.onCursorFocusDisappear();
            }
        }

        @Override
        public void showMoveIcon(boolean show) {
            if (mPoster != null) {
                mPoster.showMoveIcon(show);
            }
        }

        @Override
        public String getTitle() {
            return mPoster != null ? mPoster.getTitle() : "";
        }

        @Override
        public Bitmap getAppIconBmp() {
            return mPoster != null ? mPoster.getAppIconBmp() : null;
        }

        @Override
        public void setEdgeIconResource(int backgroundRes, int edgeRes, EdgeIconDirection direction) {
            if (mPoster != null) {
                mPoster.setEdgeIconResource(backgroundRes, edgeRes, direction);
            }
        }

    }
