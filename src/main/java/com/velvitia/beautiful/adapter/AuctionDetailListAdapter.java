/*
 * Shows the bid records of one auction as rows, each with a round avatar, a member flag, a rank
 * number, the bidder's name, the price and the time. The auction's state string comes in through
 * setState and is read while binding, so it must be set before the rows are bound. The row at
 * adapter position 1 gets a badge when that state is "ended" or "bingo". Every row first resets
 * the badge and the name's width, so recycled views carry nothing over.
 */
package com.velvitia.beautiful.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.AppConfig;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.AuctionDetailEntity;
import com.velvitia.beautiful.module.ImageLoader;
import com.velvitia.beautiful.view.GlideCircleTransform;

public class AuctionDetailListAdapter extends BaseQuickAdapter<AuctionDetailEntity.Record,BaseViewHolder> {

    /**
     * Auction state, read only for the row at position 1; state.equals runs only once the position
     * test has passed, so a null value matters only for that row.
     */
    private String state;

    public AuctionDetailListAdapter() {
        super(R.layout.layout_auction_detail);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AuctionDetailEntity.Record record) {
        bindRecord(baseViewHolder,record);
    }

    public void setState(String state){
        this.state = state;
    }
    protected void bindRecord(BaseViewHolder holder, AuctionDetailEntity.Record record) {

        ImageView imageView = holder.getView(R.id.auction_detail_header);
        ImageView flag = holder.getView(R.id.auction_detail_member_bg);
        ImageView bingo = holder.getView(R.id.auction_detail_bid_win);
        TextView textView = holder.getView(R.id.auction_detail_name);

        // Hide the badge and lift the name's width cap first so a recycled row that showed it before
        // does not keep them; the check further down sets them again.
        bingo.setVisibility(View.GONE);
        textView.setMaxWidth(Integer.MAX_VALUE);

        // Photo paths in the records are relative, so each one is prefixed with AppConfig.baseUrl
        // before loading, then cropped to a circle.
        ImageLoader.with(mContext)
                .load(AppConfig.baseUrl + record.getPhoto())
                .transform(new GlideCircleTransform(mContext))
                .dontAnimate()
                .into(imageView);

        if(record.isMember()){
            flag.setVisibility(View.VISIBLE);
        }else flag.setVisibility(View.GONE);

        // A row gets the badge only when its adapter position is exactly 1 and the state is
        // "ended" or "bingo"; its name is then capped at 150 pixels, which leaves room for the
        // badge beside it.
        if(holder.getAdapterPosition() == 1 && (state.equals("ended") || state.equals("bingo"))){
            bingo.setVisibility(View.VISIBLE);
            textView.setMaxWidth(150);
        }


        // The rank text is the adapter position itself, so the badge row always shows "1".
        holder.setText(R.id.auction_detail_num,""+holder.getAdapterPosition());
        holder.setText(R.id.auction_detail_name,record.getName());
        holder.setText(R.id.auction_detail_price,"出价：" + record.getPrice() + " MLB");
        holder.setText(R.id.auction_detail_time,record.getTimeline());
    }
}
