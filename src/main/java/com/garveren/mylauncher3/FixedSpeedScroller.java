package com.garveren.mylauncher3;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that BaseLauncher puts into its ViewPager, so every page change scrolls in the same
 * time whatever the distance.
 */
public class FixedSpeedScroller extends Scroller {
    private static final int DURATION = 500;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
