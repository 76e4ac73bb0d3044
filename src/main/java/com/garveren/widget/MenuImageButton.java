/*
 * An image view that remembers the last animation started on it. When that animation is a
 * BaseAnimationSet, it drives visibility: the view is made visible at the start, and at the end it
 * is visible or GONE depending on the set's direction. Other animation types leave visibility as
 * it is. Touch events are logged and then handled as usual.
 */
package com.garveren.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.garveren.animation.BaseAnimationSet;

public class MenuImageButton extends AppCompatImageView {
    /**
     * 这个对象的animation
     */
    private Animation animation;

    public MenuImageButton(Context context) {
        super(context);
    }

    public MenuImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected static final String TAG = "MenuImageButton";

    /**
     * super.startAnimation only schedules the animation, and onAnimationStart runs during a later
     * draw, so the field is already set when it is read there. postInvalidate on the root view
     * asks for a redraw of the whole hierarchy and may be called from any thread.
     */
    @Override
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);
        this.animation = animation;
        getRootView().postInvalidate();
    }

    /**
     * A direction of SHOW leaves the view VISIBLE; any other direction sets it to GONE, so it
     * takes no layout space after a hide animation.
     */
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (this.animation instanceof BaseAnimationSet) {
            setVisibility(((BaseAnimationSet) this.animation).direction == BaseAnimationSet.Direction.SHOW ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent: ");
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        if (this.animation instanceof BaseAnimationSet) {
            setVisibility(View.VISIBLE);
        }
    }
}
