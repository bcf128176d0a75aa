/*
 * Shows course items in a multi-type list, where the view type of each bean picks one of four
 * layouts. Type 1 rows get a title, a line with the read count and the time, and a thumbnail; type
 * 4 rows get the same with a play count. Types 2 and 3 inflate their layouts, but nothing is bound
 * to them in bindCourse.
 */
package com.velvitia.beautiful.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.CourseLikEntity;
import com.velvitia.beautiful.module.ImageLoader;
import com.velvitia.beautiful.view.MTextView;

import java.util.List;

public class CourseLikAdapter extends BaseMultiItemQuickAdapter<CourseLikEntity.DataBeanX.DataBean,BaseViewHolder>{

    private static String TAG = "CourseLikAdapter";

    /**
     * The library picks the layout through the item type each bean reports, so a bean must report
     * a type from 1 to 4; a type not registered here has no layout.
     */
    public CourseLikAdapter(List data) {
        super(data);
        addItemType(1, R.layout.course_lik_image_single_layout);
        addItemType(2, R.layout.course_lik_image_multi_layout);
        addItemType(3, R.layout.course_lik_audio_layout);
        addItemType(4, R.layout.course_lik_video_layout);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, CourseLikEntity.DataBeanX.DataBean dataBean) {
        bindCourse(baseViewHolder, dataBean);
    }

    protected void bindCourse(BaseViewHolder holder, CourseLikEntity.DataBeanX.DataBean bean){
        // Switches on the holder's view type, which equals the bean's type set up in the
        // constructor.
        switch (holder.getItemViewType()) {
            case 1:

                MTextView textView = holder.getView(R.id.sing_article_title);
                textView.setText(bean.getTitle());
                // Joins the count, "阅读", four spaces and the time; a bean with 12 readers at
                // "10:00" reads "12阅读    10:00".
                holder.setText(R.id.sing_article_time, bean.getReader() + "阅读" + "    " + bean.getTime());
                ImageView single_iv = holder.getView(R.id.sing_article_thumb_pic);
                // Uses the item view's own context, and the same light colour fills in while
                // loading and on error.
                ImageLoader.with(holder.itemView.getContext())
                        .load(bean.getThumb())
                        .dontAnimate()
                        .centerCrop()
                        .placeholder(R.color.colorTextLight)
                        .error(R.color.colorTextLight)
                        .into(single_iv);
                break;
            case 4:

                holder.setText(R.id.video_title, bean.getTitle());
                // Same layout of text as type 1, with "播放" after the count.
                holder.setText(R.id.video_time, bean.getReader() + "播放"+ "    " + bean.getTime());
                ImageView video_iv = holder.getView(R.id.video_thumb);
                ImageLoader.with(holder.itemView.getContext())
                        .load(bean.getThumb())
                        .dontAnimate()
                        .centerCrop()
                        .placeholder(R.color.colorTextLight)
                        .error(R.color.colorTextLight)
                        .into(video_iv);
                break;
            default: break;

        }
    }
}
