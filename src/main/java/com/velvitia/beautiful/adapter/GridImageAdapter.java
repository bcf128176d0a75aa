/*
 * Drives a grid of picked photos and videos that ends in an "add" tile while fewer than
 * maxSelectNum items are picked. The add tile always sits at index medias.size(), so the item
 * count and the view type both come from the list size. Taps on the add tile and on delete buttons
 * go to OnItemActionListener with codes 0 and 1. Taps on a whole image tile go to an optional
 * OnPhotoClickListener, which must be set before view holders are created. Each image loads from
 * its compressed, cropped or original path, whichever fits its state.
 */
package com.velvitia.beautiful.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.view.GlideRoundTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * Both types are instance constants, compared with getItemViewType in onBindViewHolder.
     */
    public final int TYPE_ADD = 1;
    public final int TYPE_IMAGE = 2;
    private List<LocalMedia> medias = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Upper bound on picked items; once reached, the add tile disappears.
     */
    private int maxSelectNum = 5;
    private boolean showDelete = true;
    private Context context;
    private OnItemActionListener actionListener;
    protected OnPhotoClickListener itemClickListener;

    public void setMaxSelectNum(int max) {
        this.maxSelectNum = max;
    }

    /**
     * Keeps the given list itself, so the caller must send a notify call after changing it.
     */
    public void setMedias(List<LocalMedia> medias) {
        this.medias = medias;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public GridImageAdapter(Context context, OnItemActionListener actionListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.actionListener = actionListener;
    }

    @Override
    public int getItemCount() {
        // Example: with 3 items and a maximum of 5 the count is 4 and index 3 is the add tile;
        // with 5 items the count is 5 and there is no add tile.
        if (medias.size() < maxSelectNum) {
            return medias.size() + 1;
        } else {
            return medias.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is full no index equals its size, so every position is an image.
        if (isAddPosition(position)) {
            return TYPE_ADD;
        } else {
            return TYPE_IMAGE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gv_filter_image, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The listener is attached here only if one is set by now, so setting it later does not
        // reach holders that already exist.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the add tile the inner test is false, so only image tiles reach
                    // onPhotoClick; the add tile's image has its own listener, set during binding.
                    if (isAddPosition(viewHolder.getAdapterPosition())) {
                        if (viewHolder.getAdapterPosition() != medias.size()) {
                            itemClickListener.onPhotoClick(viewHolder.getAdapterPosition(), v);
                        }
                    } else {
                        itemClickListener.onPhotoClick(viewHolder.getAdapterPosition(), v);
                    }
                }
            });
        }
        return viewHolder;
    }

    private boolean isAddPosition(int position) {
        return position == medias.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        if (getItemViewType(position) == TYPE_ADD) {
            // Action code 0 means "add"; the position is read at click time, not at bind time.
            viewHolder.image.setImageResource(R.drawable.upload_image);
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onAction(0, viewHolder.getAdapterPosition());
                }
            });
            // INVISIBLE hides the delete button but keeps its space, so the add tile lines up with
            // the image tiles.
            viewHolder.deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            // When showDelete is false the delete layout keeps whatever visibility it last had,
            // while its listener is still set.
            if (showDelete) {
                viewHolder.deleteLayout.setVisibility(View.VISIBLE);
            }
            viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action code 1 means "delete this position".
                    actionListener.onAction(1, viewHolder.getAdapterPosition());
                }
            });
            // Safe to index, because image positions are always below medias.size().
            LocalMedia media = medias.get(position);
            String path;
            int mimeType = media.getMimeType();
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                //原图
                path = media.getPath();
            }
            // Only PictureConfig.TYPE_IMAGE and the value 2 load anything; any other type leaves
            // the image view with its previous content.
            switch (mimeType) {
                case PictureConfig.TYPE_IMAGE:
                    if (media.isCompressed()) {
                        // Size in whole kilobytes by integer division, so a 2500-byte file logs as
                        // 2k.
                        LogUtil.e("compress image result" + new File(media.getCompressPath()).length() / 1024 + "k");
                    }
                    com.velvitia.beautiful.module.ImageLoader.with(context)
                            .load(path)
                            .disallowHardwareConfig()
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideRoundTransform(8))
                            .error(R.drawable.bg_tp_corner)
                            .placeholder(R.drawable.bg_tp_corner)
                            .into(viewHolder.image);
                    break;
                case 2:
                    // Same load as for images, except that thumbnail(0.5F) first shows a copy at
                    // half the target size.
                    com.velvitia.beautiful.module.ImageLoader.with(context)
                            .load(path)
                            .disallowHardwareConfig()
                            .thumbnail(0.5F)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideRoundTransform(8))
                            .error(R.drawable.bg_tp_corner)
                            .placeholder(R.drawable.bg_tp_corner)
                            .into(viewHolder.image);
                    break;
            }
        }
    }

    /**
     * Must be called before the RecyclerView creates its holders; see onCreateViewHolder.
     */
    public void setOnItemClickListener(OnPhotoClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static interface OnPhotoClickListener {
        void onPhotoClick(int position, View view);
    }

    /**
     * Holds the thumbnail view and the delete button of one grid cell, found once when the view is
     * inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout deleteLayout;
        ImageView image;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.fiv);
            deleteLayout = view.findViewById(R.id.ll_del);
        }
    }

    /**
     * Receives 0 for the add tile and 1 for a delete button, with the adapter position at tap
     * time.
     */
    public interface OnItemActionListener {
        void onAction(int action, int position);
    }
}
