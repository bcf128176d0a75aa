/*
 * Shows message rows whose look depends on the sender flag. A sender of 0 hides the customer
 * marker and uses a white background; any other value shows the marker with the theme-tinted
 * background. The time and the message text are set the same way in both cases.
 */
package com.velvitia.beautiful.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.FagEntity;

import java.util.List;

public class FagListAdapter extends BaseQuickAdapter<FagEntity.DataBean,BaseViewHolder> {

    public FagListAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FagEntity.DataBean dataBean) {
        bindFag(baseViewHolder,dataBean);
    }

    protected void bindFag(BaseViewHolder holder, FagEntity.DataBean bean){
        // Both branches set the visibility and the background, so a recycled row never keeps the
        // other sender's style.
        if(bean.getSender() == 0){
            holder.getView(R.id.fag_customer).setVisibility(View.GONE);
            holder.getView(R.id.fag_ll).setBackgroundResource(R.color.colorWhite);
            holder.setText(R.id.fag_time,bean.getTime());
            holder.setText(R.id.fag_content,bean.getMessage());
        }else{
            holder.getView(R.id.fag_customer).setVisibility(View.VISIBLE);
            holder.getView(R.id.fag_ll).setBackgroundResource(R.color.colorLightThem);
            holder.setText(R.id.fag_time,bean.getTime());
            holder.setText(R.id.fag_content,bean.getMessage());
        }


    }
}
