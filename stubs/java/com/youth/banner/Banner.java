/*
 * Stand-in for com.youth.banner.Banner of the "banner" library (com.youth.banner), which is not
 * served here. It shows the images set by setImages one after another, each for the delay in
 * milliseconds, through the ImageLoader the caller gives.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class Banner extends FrameLayout {
    private final ImageView mImageView;
    private List<?> mImages;
    private ImageLoader mImageLoader;
    private int mDelayTime = 2000;
    private int mIndex;

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            mImageLoader.displayImage(getContext(), mImages.get(mIndex), mImageView);
            mIndex = (mIndex + 1) % mImages.size();
            postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages = images;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /** Shows the first image now and moves on to the next one after each delay. */
    public Banner start() {
        stopAutoPlay();
        mIndex = 0;
        post(mTask);
        return this;
    }

    public void stopAutoPlay() {
        removeCallbacks(mTask);
    }
}
