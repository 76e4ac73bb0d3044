package com.garveren.blockview;

import android.view.animation.TranslateAnimation;

/**
 * The move of a block that is scaled in the same AnimationSet. The set applies its scale to the
 * move as well, so callers pass distances already divided by that scale.
 */
public class TranslateWithScaleAnimation extends TranslateAnimation {

    public TranslateWithScaleAnimation(int fromXType, float fromXValue, int toXType, float toXValue,
                                       int fromYType, float fromYValue, int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
    }
}
