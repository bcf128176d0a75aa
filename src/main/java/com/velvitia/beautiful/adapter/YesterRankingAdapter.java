/*
 * Shows yesterday's ranking rows: a circular avatar from the server base URL plus photo path, a
 * rank label, the name with an income count, and a membership background.
 */
package com.velvitia.beautiful.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.AppConfig;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.RankingListEntity;
import com.velvitia.beautiful.module.ImageLoader;
import com.velvitia.beautiful.view.GlideCircleTransform;
import com.zhy.autolayout.AutoLinearLayout;

public class YesterRankingAdapter extends BaseQuickAdapter<RankingListEntity.YesterRank, BaseViewHolder> {
    public YesterRankingAdapter() {
        super(R.layout.layout_yester_ranking_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingListEntity.YesterRank item) {
        bindYesterRank(helper, item);
    }

    protected void bindYesterRank(BaseViewHolder helper, RankingListEntity.YesterRank item) {
        final AutoLinearLayout layout = helper.getView(R.id.yester_ranking_item_ll);

        ImageView head = helper.getView(R.id.yester_ranking_header);
        ImageView bg = helper.getView(R.id.yester_member_bg);

        ImageLoader
                .with(mContext)
                .load(AppConfig.baseUrl + item.getPhoto())
                .transform(new GlideCircleTransform(mContext))
                .dontAnimate()
                .into(head);
        // The rank is the adapter position plus one, so the row at position 0 reads "第1名".
        helper.setText(R.id.yester_ranking_num, "第" + (helper.getAdapterPosition() + 1) + "名");
        helper.setText(R.id.yester_ranking_content, item.getName() + "，收获" + item.getIncome() + "枚");

        // Both branches set visibility, so a recycled row does not keep another member's
        // background.
        if (item.isMembership()) {
            bg.setVisibility(View.VISIBLE);
        } else {
            bg.setVisibility(View.GONE);
        }
    }
}
