package com.velvitia.beautiful.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Banner page loader: shows each banner image URL with Glide.
 */
public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path goes to Glide as is, so anything Glide can load works here.
        Glide.with(context).load(path).into(imageView);
    }
}
