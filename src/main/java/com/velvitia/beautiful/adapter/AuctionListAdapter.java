/*
 * Builds each auction card in a list, loading its thumbnail and styling a state label from the
 * auction's state string. Each state sets its own name colour, label text, icon, label background,
 * time line and price line. The name and the market price are filled in the same way for every
 * state.
 */
package com.velvitia.beautiful.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.AuctionListEntity;
import com.velvitia.beautiful.module.ImageLoader;

public class AuctionListAdapter extends BaseQuickAdapter<AuctionListEntity.Auction,BaseViewHolder> {
    public AuctionListAdapter() {
        super(R.layout.layout_auction);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AuctionListEntity.Auction auction) {
        bindAuction(baseViewHolder,auction);
    }

    protected void bindAuction(BaseViewHolder holder, AuctionListEntity.Auction auction) {

        ImageView imageView = holder.getView(R.id.item_auction_image);
        ImageLoader.with(mContext)
                .load(auction.getThumb())
                .into(imageView);

        // Every branch below sets the label's text, left icon, padding and background, as well as
        // the name colour, so a recycled card never keeps another state's look. Any state string
        // other than "ongoing" or "ready" goes to the last branch and is shown as ended.
        TextView stateView = holder.getView(R.id.item_auction_state);
        //ongoing	进行中   ready	未开始   ended	已结束
        if(auction.getState().equals("ongoing")){
            holder.setTextColor(R.id.item_auction_name,mContext.getResources().getColor(R.color.colorThem));
            stateView.setText("进行中");
            stateView.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.getResources().getDrawable(R.drawable.auction_continue_icon), null, null, null);
            // The compound drawable padding is given in pixels, not dp.
            stateView.setCompoundDrawablePadding(10);
            stateView.setBackground(mContext.getResources().getDrawable(R.drawable.auction_continue_corner));
            // An ongoing auction shows its deadline and the current top bid.
            holder.setText(R.id.item_auction_finish,"结束时间："+auction.getDeadline());
            holder.setText(R.id.item_auction_new_price,"最新出价："+auction.getTop()+" MLB");
        }else if(auction.getState().equals("ready")){
            holder.setTextColor(R.id.item_auction_name,mContext.getResources().getColor(R.color.colorTextDefault));
            stateView.setText("未开始");
            stateView.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.getResources().getDrawable(R.drawable.auction_not_begin_icon), null, null, null);
            stateView.setCompoundDrawablePadding(10);
            stateView.setBackground(mContext.getResources().getDrawable(R.drawable.auction_not_begin_corner));
            // An auction that has not started shows its start time and a fixed "no bids" line
            // instead of a price.
            holder.setText(R.id.item_auction_finish,"换购时间："+auction.getStartime());
            holder.setText(R.id.item_auction_new_price,"没有人出价");
        }else{
            holder.setTextColor(R.id.item_auction_name,mContext.getResources().getColor(R.color.colorTextDefault));
            stateView.setText("已结束");
            stateView.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.getResources().getDrawable(R.drawable.auction_finish_icon), null, null, null);
            stateView.setCompoundDrawablePadding(10);
            stateView.setBackground(mContext.getResources().getDrawable(R.drawable.auction_finish_corner));
            holder.setText(R.id.item_auction_finish,"结束时间："+auction.getDeadline());

            // The top bid is compared as text, so only the exact string "0" shows the "流拍" line;
            // any other value, such as "0.00", is shown as the winning bid.
            if(auction.getTop().equals("0")){
                holder.setText(R.id.item_auction_new_price,"流拍");
            }else holder.setText(R.id.item_auction_new_price,"中标出价："+auction.getTop()+" MLB");
        }

        // The name text is set after the branches, which have only set its colour.
        holder.setText(R.id.item_auction_name,auction.getName());
        holder.setText(R.id.item_auction_price,"市场价格：￥"+auction.getMarket()+"元");

    }
}
