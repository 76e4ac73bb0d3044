/*
 * Hides views by fading them out. Shows them by growing from nothing to full size around their
 * centre while fading in, with both effects in one set.
 */
package com.garveren.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class RotateAndShadeAnimation extends BaseAnimationSet {
    public RotateAndShadeAnimation(Direction direction, long duration, View[] views) {
        super(direction, 1500, views);
    }

    @Override
    protected void addDismissAnimation(View[] views) {
        // Both builders read views[0], so the array must hold at least one view, or an
        // ArrayIndexOutOfBoundsException is thrown.
        float pX = ((views[0].getLeft() + views[0].getRight()) / 2);
        float pY = (views[0].getBottom() / 2);

        addAnimation(new AlphaAnimation(1f,0f));
    }

    @Override
    protected void addShowAnimation(View[] views) {
        addAnimation(new ScaleAnimation(0f, 1.0f, 0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f));

        float pX = ((views[0].getLeft() + views[0].getRight()) / 2);
        float pY = (views[0].getBottom() / 2);
        addAnimation(new AlphaAnimation(0f, 1f));
    }
}
