/*
 * Shows picked local media as rounded thumbnails in layout_consult_photo, loading each item's path
 * through the image loader.
 */
package com.velvitia.beautiful.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.module.ImageLoader;
import com.velvitia.beautiful.view.GlideRoundTransform;

public class ConsultPhotoAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    public ConsultPhotoAdapter() {
        super(R.layout.layout_consult_photo);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, LocalMedia localMedia) {
        bindPhoto(baseViewHolder,localMedia);
    }

    protected void bindPhoto(BaseViewHolder holder, LocalMedia media){
        ImageView imageView = holder.getView(R.id.item_consult_image);
        // Loads from the media's original path, never a crop or compress path. Hardware bitmaps
        // are turned off so the round transform works on a software bitmap. Every decoded size is
        // kept in the disk cache, and one corner drawable stands in while loading and on error.
        ImageLoader.with(mContext)
                .load(media.getPath())
                .disallowHardwareConfig()
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(8))
                .error(R.drawable.bg_tp_corner)
                .placeholder(R.drawable.bg_tp_corner)
                .into(imageView);
    }
}
