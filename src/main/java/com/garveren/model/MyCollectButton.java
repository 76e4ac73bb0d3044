package com.garveren.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveren.mylauncher3.R;

public class MyCollectButton extends RelativeLayout {
    private static final String TAG = "MyCollectButton";
    private TextView textView;
    public ImageView imageView;

    private Paint mPaint = new Paint();
    private boolean mDrawOutline = false;
    private RelativeLayout layout = null;
    private int nBgColor = Color.rgb(67, 137, 252);
    private int mWidth = 120;
    private int mHeight = 120;
    private ConstraintLayout mConstraintLayout;
    int tmargintop = 20;
    int position;

    public MyCollectButton(Context context) {
        super(context);
        setWillNotDraw(false);
        initView(context);
    }

    public MyCollectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        initView(context);
    }

    public MyCollectButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        initView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    private void initView(Context context) {
        if (layout == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (RelativeLayout) layoutInflater.inflate(R.layout.collect_item_layout, this);
        }
        imageView = (ImageView) layout.findViewById(R.id.collect_app_imageView);
        textView = (TextView) layout.findViewById(R.id.collect_app_title);
        mConstraintLayout = (ConstraintLayout) layout.findViewById(R.id.cl_collect_item_layout);
        setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange: v="+v+"hasFocus="+hasFocus);
                if (hasFocus) {
                    mDrawOutline = true; // 当view获得焦点时改变状态开启绘制边框
                    v.bringToFront();
                    curImageView(v);
                } else {
                    lastImageView(v);
                    mDrawOutline = false;
                }
            }
        });

        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawOutline) {
            final int nL = getPaddingLeft();
            final int nR = getWidth() - getPaddingRight();
            final int nT = getPaddingTop();
            final int nB = getHeight() - getPaddingBottom();
            final float stroke = 1.5f;
            // top
            canvas.drawRect(nL, nT, nR, nT + stroke, mPaint);
            // left
            canvas.drawRect(nL, nT, nL + stroke, nB, mPaint);
            // bottom
            canvas.drawRect(nL, nB - stroke, nR, nB, mPaint);
            // right
            canvas.drawRect(nR - stroke, nT, nR, nB, mPaint);
        }
        super.onDraw(canvas);
    }

    private void curImageView(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, "onAnimationEnd: ");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(scaleAnimation);
    }

    private void lastImageView(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "onAnimationStart: ");

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(scaleAnimation);
    }

    public void setMarginTop(int _margintop) {
        tmargintop = _margintop;
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setIconBackgroundDrawable(Drawable drawable) {
        imageView.setBackgroundDrawable(drawable);
    }

    public void setIconResource(int resid) {
        imageView.setImageResource(resid);
    }

    public void setTextViewText(String title) {
        textView.setText(title);
    }

    public void setBackground(int resid) {
        mConstraintLayout.setBackgroundResource(resid);
    }

    public void setConstraintLayoutBackgroundColor(int color) {
        mConstraintLayout.setBackgroundColor(color);
    }



}
