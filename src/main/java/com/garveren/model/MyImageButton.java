package com.garveren.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;

public class MyImageButton extends ImageButton {

	Paint mPaint = new Paint();
	private boolean mDrawOutline = false;

	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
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

	private void curImageView(View view) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f,
				1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
		scaleAnimation.setDuration(200);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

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

	private void lastImageView(View view) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
		scaleAnimation.setDuration(200);
		scaleAnimation.setFillAfter(true);
		view.startAnimation(scaleAnimation);
	}

	public void setDrawOutline(boolean bDrawOutline) {
		mDrawOutline = bDrawOutline;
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
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (!enabled) {
			Drawable mDrawable = this.getBackground().mutate();
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);
			ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
			mDrawable.setColorFilter(cf);
		} else if (this.getBackground() != null) {
			this.getBackground().mutate().clearColorFilter();
		}

		super.setEnabled(enabled);
	}

}
