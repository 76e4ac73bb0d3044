/*
 * Registers an app-wide Glide module that adds no options of its own, so Glide keeps its defaults.
 */
package com.garveren.mylauncher3;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
}
