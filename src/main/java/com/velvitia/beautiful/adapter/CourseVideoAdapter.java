/*
 * Shows recommended videos, each with a title, a play count and a centre-cropped thumbnail. The
 * layout and the starting list come from the caller, so any layout passed in must contain the
 * three view ids used in bindVideo.
 */
package com.velvitia.beautiful.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.VideoRecommendEntity;
import com.velvitia.beautiful.module.ImageLoader;

import java.util.List;

public class CourseVideoAdapter extends BaseQuickAdapter<VideoRecommendEntity.DataBean,BaseViewHolder> {

    public CourseVideoAdapter(@LayoutRes int layoutResId, @Nullable List dataBeanList) {
        super(layoutResId, dataBeanList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoRecommendEntity.DataBean dataBean) {
        bindVideo(baseViewHolder,dataBean);
    }
    protected void bindVideo(BaseViewHolder holder,VideoRecommendEntity.DataBean bean){
        holder.setText(R.id.video_recommend_title_tv,bean.getName());
        // The count comes after the word, so 30 plays reads "播放30".
        holder.setText(R.id.video_recommend_size_tv,"播放"+bean.getReader());
        ImageView imageView = holder.getView(R.id.video_recommend_thumb_iv);
        ImageLoader.with(holder.itemView.getContext())
                .load(bean.getThumbnail())
                .centerCrop()
                .dontAnimate()
                .placeholder(R.color.colorTextLight)
                .error(R.color.colorTextLight)
                .into(imageView);

    }

}
