/*
 * Lists basin records in the layout the caller passes, showing each entry's time, its weight in
 * grams, its duration in minutes and its score.
 */
package com.velvitia.beautiful.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.BasinListEntity;

import java.util.List;

public class RecordBasinListAdapter extends BaseQuickAdapter<BasinListEntity.DataBean, BaseViewHolder> {
    public RecordBasinListAdapter(int layoutResId, List<BasinListEntity.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BasinListEntity.DataBean item) {
        bindBasinRecord(helper, item);
    }

    protected void bindBasinRecord(BaseViewHolder helper, BasinListEntity.DataBean item) {
        // Shows only the characters at indices 10 to 15 of the time string. A time shorter than 16
        // characters makes substring throw StringIndexOutOfBoundsException.
        helper.setText(R.id.basin_record_time, item.getTime().substring(10, 16));
        helper.setText(R.id.basin_record_weight, item.getWeight() + "克");
        helper.setText(R.id.basin_record_long, item.getDuration() + "分钟");
        helper.setText(R.id.basin_record_rank, "得分" + item.getScore());
    }
}
