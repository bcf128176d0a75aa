/*
 * Renders a row of months. Each entry shows its number followed by the month character and
 * switches between a selected and a normal look based on its checked flag. The caller supplies the
 * layout, which must hold item_month_tv, and the list of MonthEntity values.
 */
package com.velvitia.beautiful.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.MonthEntity;
import com.velvitia.beautiful.util.LogUtil;

import java.util.List;

public class MonthAdapter extends BaseQuickAdapter<MonthEntity, BaseViewHolder> {
    public MonthAdapter(@LayoutRes int layoutResId, @Nullable List<MonthEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthEntity item) {
        bindMonth(helper, item);
    }

    protected void bindMonth(BaseViewHolder helper, MonthEntity item) {
        // Logs each month and its checked state on every bind through the project's LogUtil.
        LogUtil.e(item.getMonth() + "---" + item.ischecked()+"");
        // Each branch sets both the background and the text color, so a recycled view never mixes
        // one state's drawable with the other state's color.
        if (item.ischecked()) {
            helper.getView(R.id.item_month_tv).setBackgroundResource(R.drawable.month_selected);
            ((TextView) helper.getView(R.id.item_month_tv)).setTextColor(ContextCompat.getColor(helper.itemView.getContext(), R.color.colorWhite));
        } else {
            helper.getView(R.id.item_month_tv).setBackgroundResource(R.drawable.month_normal);
            ((TextView) helper.getView(R.id.item_month_tv)).setTextColor(ContextCompat.getColor(helper.itemView.getContext(), R.color.colorTransparent));
        }
        // The text is set last; month 3, for example, shows "3月".
        helper.setText(R.id.item_month_tv, item.getMonth() + "月");
    }
}
