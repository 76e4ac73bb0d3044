/*
 * Provides one shared instance that builds view animations: a shake that loops by alternating two
 * rotations, plus scale and translate animations for focus effects. getInstance creates the
 * instance on first use. shakeAnimation advances the shared mCount, so successive calls, on any
 * view, start from different angles. Every factory method besides shakeAnimation sets fillAfter
 * and a 200 ms duration, so a view keeps its end state until its animation is cleared.
 */
package com.garveren.blockview;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

public class ViewPageAnimation
{
    private final long _animationTime = 200;
    float mDensity = 1.0f;

    private static ViewPageAnimation uniqueInstance = null;

    /**
     * Rotation angles in degrees, picked in turn by shakeAnimation.
     */
    private static final float DEGREE_0 = 1.8f; // 度数
    private static final float DEGREE_1 = -2.0f;
    private static final float DEGREE_2 = 2.0f;
    private static final float DEGREE_3 = -1.5f;
    private static final float DEGREE_4 = 1.5f;

    /**
     * Milliseconds for each half swing.
     */
    private static final int ANIMATION_DURATION = 80; // 旋转时长

    private int mCount = 0;

    private ViewPageAnimation()
    {

    }
    
 // 摇晃动画
    public void shakeAnimation(final View v) {

        float rotate = 0;
        // mCount cycles through the five angles: the first call gets 1.8 and swings between 1.8
        // and -1.8 degrees, and the second gets -2.0.
        int c = mCount++ % 5;
        if (c == 0) {
            rotate = DEGREE_0;
        } else if (c == 1) {
            rotate = DEGREE_1;
        } else if (c == 2) {
            rotate = DEGREE_2;
        } else if (c == 3) {
            rotate = DEGREE_3;
        } else {
            rotate = DEGREE_4;
        }
        // The pivot is the view's center in its own pixels, read at this moment, so a view not yet
        // laid out has width and height 0 and rotates about its top-left corner.
        final RotateAnimation mra = new RotateAnimation(rotate, -rotate,
                v.getWidth() / 2, v.getHeight() / 2);
        final RotateAnimation mrb = new RotateAnimation(-rotate, rotate,
                v.getWidth() / 2, v.getHeight() / 2);
        mra.setDuration(ANIMATION_DURATION);
        mrb.setDuration(ANIMATION_DURATION);
        // Each animation starts the other when it ends, so the shake has no end of its own.
        mra.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reset lets this animation be started again from its beginning when the other one
                // finishes.
                mra.reset();
                v.startAnimation(mrb);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });

        mrb.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                mrb.reset();
                v.startAnimation(mra);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        v.startAnimation(mra);
    }
    

    public static ViewPageAnimation getInstance()
    {
        if (uniqueInstance == null)
        {
            uniqueInstance = new ViewPageAnimation();
        }
        return uniqueInstance;
    }
    public Animation getOriginSizeAnimation()
    {
        ScaleAnimation scaleAnimation = null;
        // Scaling from 1 to 1 leaves the size unchanged; with fillAfter it replaces a previously
        // held scale, returning the view to normal size.
        scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);

        // setDuration 的参数单位是毫秒
        scaleAnimation.setDuration(_animationTime);
        // 使用ImageView的clearAnimation()可以恢复图像的原始大小
        scaleAnimation.setFillAfter(true); // 设置保持动画最后的状态
        return scaleAnimation;
    }

    public Animation getBigToOriginSizeAnimation(float centerX, float centerY)
    {
        MyScaleAnimation scaleAnimation = new MyScaleAnimation(1.15f, 1.0f,
                1.15f, 1.0f, centerX, centerY);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(200);
        return scaleAnimation;
    }
    
    public Animation createBlockSizeAnimation(float scale,float centerX, float centerY)
    {
        MyScaleAnimation scaleAnimationSize = new MyScaleAnimation(1.0f,scale,
                1.0f,scale,centerX, centerY);
        scaleAnimationSize.setDuration(_animationTime);
        scaleAnimationSize.setFillAfter(true); 
        return scaleAnimationSize;
    }
    
    Animation getScaleFocusAnimation(float x, float y, float centerX, float centerY)
    {
        // The four-argument ScaleAnimation pivots on the view's top-left corner, so x and y of 1.1
        // grow the view 10% to the right and downward.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, x, 1.0f, y);

        // setDuration 的参数单位是毫秒
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(_animationTime);
        return scaleAnimation;
    }
    
    Animation getMoveFocusAnimation(int fromX, int toX, int fromY, int toY)
    {
        
        TranslateWithScaleAnimation mTransAnimation = null;
        mTransAnimation = new TranslateWithScaleAnimation(
                TranslateWithScaleAnimation.ABSOLUTE, fromX,
                TranslateWithScaleAnimation.ABSOLUTE, toX,
                TranslateWithScaleAnimation.ABSOLUTE, fromY,
                TranslateWithScaleAnimation.ABSOLUTE, toY);
        mTransAnimation.setFillAfter(true);
        mTransAnimation.setDuration(_animationTime);
        mTransAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return mTransAnimation;
    }
}
