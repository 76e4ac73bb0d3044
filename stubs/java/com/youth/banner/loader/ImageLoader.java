/*
 * Stand-in for com.youth.banner.loader.ImageLoader of the "banner" library (com.youth.banner),
 * which is not served here: the app implements it to put one banner image into the ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
