/*
 * Base class for animation sets that either hide or show views. The direction picks which abstract
 * builder adds the child animations, and one duration is then applied to the whole set.
 */
package com.garveren.animation;

import android.view.View;
import android.view.animation.AnimationSet;

abstract public class BaseAnimationSet extends AnimationSet {
    public Direction direction;

    public enum Direction {
        HIDE, SHOW
    }

    public BaseAnimationSet(Direction direction, long duration, View[] views) {
        super(true);    // children share this set's interpolator

        this.direction = direction;

        // The builder runs inside this constructor, before any subclass constructor body. It can
        // therefore rely only on its argument.
        switch (this.direction) {
            case HIDE:
                addDismissAnimation(views);
                break;
            case SHOW:
                addShowAnimation(views);
                break;
            default:
                break;
        }
        this.setDuration(duration);
    }

    protected abstract void addDismissAnimation(View[] views);

    protected abstract void addShowAnimation(View[] views);
}
