/*
 * Binds one row per person in a daily ranking: name, clock-in count, circular avatar from the
 * server base URL plus photo path, membership background and rank label. Rows at layout positions
 * 1 to 3 get a medal sign image, a distinct text color and larger text; the others use the default
 * style.
 */
package com.velvitia.beautiful.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.AppConfig;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.RecordLikDayEntity;
import com.velvitia.beautiful.module.ImageLoader;
import com.velvitia.beautiful.view.GlideCircleTransform;

import java.util.List;

public class RecordLikDayAdapter extends BaseQuickAdapter<RecordLikDayEntity.DataBean, BaseViewHolder> {
    public RecordLikDayAdapter(int layoutResId, List<RecordLikDayEntity.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordLikDayEntity.DataBean item) {
        bindDayRecord(helper, item);
    }

    protected void bindDayRecord(BaseViewHolder helper, RecordLikDayEntity.DataBean item) {
        helper.setText(R.id.record_lik_name_item, item.getName());
        helper.setText(R.id.record_lik_clock_item, "已打卡" + item.getTotal() + "次");
        ImageLoader
                .with(helper.itemView.getContext())
                .load(AppConfig.baseUrl + item.getPhoto())
                .transform(new GlideCircleTransform(mContext))
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.record_lik_photo_item));
        if (item.isMembership()) {
            helper.setVisible(R.id.member_bg, true);

        } else {
            helper.setVisible(R.id.member_bg, false);
        }

        // The row is reset to the non-medal look first, so a recycled top row does not carry its
        // sign or color into a lower row.
        helper.getView(R.id.record_lik_sign_item).setVisibility(View.GONE);
        ((TextView) helper.getView(R.id.record_lik_rank_item)).setTextColor(Color.BLACK);
        // The check is "below 4", so position 0 also takes this branch: the sign view is shown and
        // the size is 15, but no inner branch sets its image or color.
        if (helper.getLayoutPosition() < 4) {
            ((TextView) helper.getView(R.id.record_lik_rank_item)).setTextSize(15);
            helper.getView(R.id.record_lik_sign_item).setVisibility(View.VISIBLE);

            if (helper.getLayoutPosition() == 1) {
                helper.setImageResource(R.id.record_lik_sign_item, R.drawable.sign_first);
                ((TextView) helper.getView(R.id.record_lik_rank_item)).setTextColor(Color.parseColor("#e62874"));

            } else if (helper.getLayoutPosition() == 2) {
                helper.setImageResource(R.id.record_lik_sign_item, R.drawable.sign_second);
                ((TextView) helper.getView(R.id.record_lik_rank_item)).setTextColor(Color.parseColor("#55b1f3"));

            } else if (helper.getLayoutPosition() == 3) {
                helper.setImageResource(R.id.record_lik_sign_item, R.drawable.sign_third);
                ((TextView) helper.getView(R.id.record_lik_rank_item)).setTextColor(Color.parseColor("#5ccd0f"));

            }

        } else {
            ((TextView) helper.getView(R.id.record_lik_rank_item)).setTextSize(13);
        }
        // The label uses the entry's own rank, so rank 5 gives "第5名". The medal styling above
        // depends only on the row's position.
        helper.setText(R.id.record_lik_rank_item, "第" + item.getRank() + "名");

    }
}
