package com.garveren.widget.poster;

import android.content.Context;
import android.widget.ImageView;

import com.garveren.mylauncher3.GlideApp;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads one banner picture (its URL) into the banner's ImageView with Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideApp.with(context).load(path).into(imageView);
    }
}
