/*
 * Drives a sectioned list of sport videos. A LikSportSection is either a header, bound through
 * convertHead to a level, a title and a completion bar, or an item, bound through convert to one
 * video's name, thumbnail and enabled flag. The base section adapter picks between the two layouts
 * given to the constructor. Taps on an item's background go to the base adapter's child-click
 * listener.
 */
package com.velvitia.beautiful.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.LikSportListEntity;
import com.velvitia.beautiful.bean.LikSportSection;
import com.velvitia.beautiful.module.ImageLoader;

import java.util.List;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class LikSportAdapter extends BaseSectionQuickAdapter<LikSportSection, BaseViewHolder> {

    public LikSportAdapter(List<LikSportSection> data) {
        super(R.layout.record_sports_primary_item, R.layout.record_sports_section_head, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LikSportSection item) {
        bindSectionItem(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, LikSportSection item) {
        bindSectionHead(helper, item);
    }

    /**
     * getPercent is read as a fraction: 0.375 becomes (int) 37.5 = 37, which is shown as "37%" and
     * set as bar progress 37. The cast truncates rather than rounds.
     */
    protected void bindSectionHead(BaseViewHolder helper, LikSportSection item){
        ZzHorizontalProgressBar mPb = helper.getView(R.id.record_sports_head_pb);
        helper.setText(R.id.record_sports_head_level, "L" + item.getLevel());
        helper.setText(R.id.record_sports_head_title, item.header);
        helper.setText(R.id.record_sports_head_percent, (int) (item.getPercent() * 100) + "%");
        mPb.setProgress((int) (item.getPercent() * 100));
    }

    /**
     * The video comes from the section's t field, so it must be non-null for every item row.
     */
    protected void bindSectionItem(BaseViewHolder helper, LikSportSection item){
        LikSportListEntity.DataBean.VideoBean video = item.t;
        helper.setText(R.id.record_sports_item_title, video.getName());

        ImageLoader
                .with(mContext)
                .load(video.getThumbnail())
                .centerCrop()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .into((ImageView) helper.getView(R.id.record_sports_item_background));
        // Both branches set the flag image, so a recycled row never keeps the previous video's
        // icon.
        if (video.isEnable()) {
            ((ImageView) helper.getView(R.id.record_sports_item_flag)).setImageResource(R.drawable.flag_true);
        } else {
            ((ImageView) helper.getView(R.id.record_sports_item_flag)).setImageResource(R.drawable.flage_false);
        }
        // Registered on every bind so the host's child-click handler receives taps on the
        // thumbnail.
        helper.addOnClickListener(R.id.record_sports_item_background);
    }
}
