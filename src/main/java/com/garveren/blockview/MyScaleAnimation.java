package com.garveren.blockview;

import android.view.animation.ScaleAnimation;

/**
 * A ScaleAnimation about a pivot given in pixels from the view's left and top edges.
 */
public class MyScaleAnimation extends ScaleAnimation {

    public MyScaleAnimation(float fromX, float toX, float fromY, float toY, float pivotX, float pivotY) {
        super(fromX, toX, fromY, toY, pivotX, pivotY);
    }
}
