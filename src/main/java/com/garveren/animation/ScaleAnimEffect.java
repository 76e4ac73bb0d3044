package com.garveren.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Builds the effect animations of the launcher blocks.
 */
public class ScaleAnimEffect {

    /**
     * Fades from fromAlpha to toAlpha in duration ms, starting after startOffset ms.
     */
    public Animation alphaAnimation(float fromAlpha, float toAlpha, long duration, long startOffset) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setStartOffset(startOffset);
        return alphaAnimation;
    }
}
