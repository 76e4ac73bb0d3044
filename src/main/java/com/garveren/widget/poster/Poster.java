/*
 * Base class for home-screen tiles. It keeps the context, the inflated root view and the title
 * text, and stores background colour, resource id and bitmap values that other code can read back.
 * Subclasses must implement the title, icon, banner, image and edge-icon methods. Lifecycle,
 * focus, animation, measuring and bitmap-queue hooks have empty default bodies for subclasses to
 * override when needed.
 */
package com.garveren.widget.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.garveren.widget.IBlockView;
import com.stx.xhb.xbanner.XBanner;
import com.youth.banner.Banner;

public abstract class Poster {
    public String mHomeTitleStr;
    /**
     * Starts empty rather than null. The subclasses' setTitle methods overwrite it, and their
     * getTitle methods return it.
     */
    public String mTitleStr = "";

    /**
     * Protected so subclasses can use it. NormalAppPoster decodes icon resources through it.
     */
    protected Context mContext;
    private View mParentView;

    private int mBackgroundColor = Color.WHITE;
    /**
     * Stays -1 until setBackgroundResourceId is called.
     */
    private int mBackgroundResourceId = -1;
    private BitmapDrawable mBackgroundBitmapDrawable = null;

    public Poster(Context context, View view) {
        mContext = context;
        mParentView = view;
    }

    public abstract void setTitle(String text, IBlockView.TitleDirection direction);

    public abstract int runUpdate(Handler handler);

    public abstract String getTitle();

    public abstract void showTitle(boolean ifShow);

    public abstract void showDeleteIcon(boolean ifShow);

    public abstract void showMoveIcon(boolean ifShow);

    public abstract void setAppIconResource(int resId,
                                            IBlockView.AppIconDirection direction);

    public abstract void setAppIconBitmap(Bitmap bitmap,
                                          IBlockView.AppIconDirection direction);

    public abstract void setHomeAppIconBitmap(Bitmap bitmap,
                                              IBlockView.AppIconDirection direction);

    /**
     * Returns null unless a subclass overrides it. NormalAppPoster returns its stored icon.
     */
    public Bitmap getAppIconBmp() {
        return null;
    }

    public Bitmap getHomeAppIconBmp() {
        return null;
    }

    public abstract void setBanner(Banner banner);

    public abstract Banner getBanner();

    public abstract ConvenientBanner getConvenientBanner();

    public abstract XBanner getXBanner();

    public abstract void setImage(int resid);

    public void onPause() {

    }

    public void onResume() {

    }

    public void onCursorFocusOn() {
    }

    public void onCursorFocusDisappear() {
    }

    public abstract void setEdgeIcon(Bitmap icon, IBlockView.EdgeIconDirection dirction);

    public abstract void setEdgeIconResource(int back, int icon,
                                             IBlockView.EdgeIconDirection dirction);

    public abstract void setEdgeIcon(Bitmap backBmp, Bitmap iconBmp,
                                     IBlockView.EdgeIconDirection dirction);

    public void onShowFoucs(boolean hasFocus) {
    }


    public void stopAnimation() {
    }

    /**
     * The queue methods are empty here, so calling them on a poster that does not override them
     * has no effect.
     */
    public void addBitmapToQueue(Bitmap bitmap) {
    }

    public void addBitmapToQueue(int drawable) {
    }

    public void addBitmapToQueue(String url) {
    }

    public void removeAllBitmap() {
    }

    public void removeBitmapFromQueue(Bitmap bitmap) {
    }

    public void removeBitmapFromQueue(int drawable) {
    }

    public void removeBitmapFromQueue(String url) {
    }

    public void onMeasureView(int widthMeasureSpec, int heightMeasureSpec) {
    }

    /**
     * Returns the inflated view given to the constructor, which callers add to their layout.
     */
    public View getParentView() {
        return mParentView;
    }

    /**
     * Like the other background setters, this only stores the value and does not change any view.
     */
    public void setBackroundColor(int color) {
        mBackgroundColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundResourceId(int resId) {
        mBackgroundResourceId = resId;
    }

    public int getBackgroundResourceId() {
        return mBackgroundResourceId;
    }

    public void setBackgroundBitmapDrawable(BitmapDrawable drawable) {
        mBackgroundBitmapDrawable = drawable;
    }

    public BitmapDrawable getBackgroundBitmapDrawable() {
        return mBackgroundBitmapDrawable;
    }
}
