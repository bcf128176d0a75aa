/*
 * Builds rows of a ranking list. Each row has a circular avatar loaded from the server base URL
 * plus the entry's photo path, a rank number or medal, the name and total, a membership background
 * and a trend arrow. The rank shown comes from the row's adapter position, not from the entry, so
 * the list order defines the ranking.
 */
package com.velvitia.beautiful.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.AppConfig;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.RankingListEntity;
import com.velvitia.beautiful.module.ImageLoader;
import com.velvitia.beautiful.view.GlideCircleTransform;
import com.zhy.autolayout.AutoLinearLayout;

public class RankingListAdapter extends BaseQuickAdapter<RankingListEntity.Rank, BaseViewHolder> {
    public RankingListAdapter() {
        super(R.layout.layout_ranking_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingListEntity.Rank item) {
        bindRank(helper, item);
    }

    protected void bindRank(BaseViewHolder helper, RankingListEntity.Rank item) {
        final AutoLinearLayout layout = helper.getView(R.id.ranking_item_ll);

        TextView num = helper.getView(R.id.ranking_num);
        ImageView img = helper.getView(R.id.ranking_num_img);
        ImageView u_d = helper.getView(R.id.ranking_u_d);

        ImageView ranking_head = helper.getView(R.id.ranking_header);
        ImageView ranking_bg = helper.getView(R.id.ranking_member_bg);

        // The photo field is a path appended to AppConfig.baseUrl, and GlideCircleTransform crops
        // the avatar to a circle.
        ImageLoader
                .with(mContext)
                .load(AppConfig.baseUrl + item.getPhoto())
                .transform(new GlideCircleTransform(mContext))
                .dontAnimate()
                .into(ranking_head);
        // The number is the adapter position itself, not position plus one; position 4 shows "4".
        num.setText(helper.getAdapterPosition()+"");
        helper.setText(R.id.ranking_name,item.getName());
        helper.setText(R.id.ranking_number,item.getTotal());
        // Positions 1, 2 and 3 hide the number and show the first, second and third medal images
        // instead; other positions show the number, also in a recycled medal row.
        num.setVisibility(View.VISIBLE);
        img.setVisibility(View.INVISIBLE);
        if (helper.getAdapterPosition() == 1) {
            num.setVisibility(View.INVISIBLE);
            img.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.ranking_one);

        }
        if (helper.getAdapterPosition() == 2) {
            num.setVisibility(View.INVISIBLE);
            img.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.ranking_two);

        }
        if (helper.getAdapterPosition() == 3) {
            num.setVisibility(View.INVISIBLE);
            img.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.ranking_three);
        }
        // Both branches set visibility, so a recycled member row does not leave the background
        // showing for a non-member.
        if (item.isMembership()) {
            ranking_bg.setVisibility(View.VISIBLE);
        } else {
            ranking_bg.setVisibility(View.GONE);
        }
        // "down" and "up" pick their arrows, and any other value shows the empty icon. A null
        // trend throws NullPointerException on equals.
        if (item.getTrend().equals("down")){
            u_d.setImageResource(R.drawable.ranking_down);
        }
        else if (item.getTrend().equals("up")){
            u_d.setImageResource(R.drawable.ranking_up);
        }
        else {
            u_d.setImageResource(R.drawable.ranking_empty);
        }
    }
}
