/*
 * Grows a view to four times its size around its centre while fading it to transparent. The set is
 * always built in the show direction, so the dismiss builder stays empty and no views are passed.
 */
package com.garveren.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class EnlargeAndShadeOutAnimation extends BaseAnimationSet {
    public EnlargeAndShadeOutAnimation(int duration) {
        super(Direction.SHOW, duration, new View[0]);
    }

    @Override
    protected void addDismissAnimation(View[] views) {
    }

    @Override
    protected void addShowAnimation(View[] views) {
        addAnimation(new ScaleAnimation(1f, 4f, 1f, 4f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f));

        addAnimation(new AlphaAnimation(1f, 0f));
    }
}
