package com.velvitia.beautiful.module;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Makes Glide generate the app's image API, {@code ImageLoader}.
 */
@GlideModule(glideName = "ImageLoader")
public final class ImageModule extends AppGlideModule {
}
