/*
 * Shows each call record as one line of text made of its timeline and length, joined by two
 * spaces.
 */
package com.velvitia.beautiful.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.CallBean;
import com.velvitia.beautiful.util.LogUtil;

public class ConsultRecordAdapter extends BaseQuickAdapter<CallBean, BaseViewHolder> {
    public ConsultRecordAdapter() {
        super(R.layout.layout_consult_record);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CallBean callBean) {
        bindCallRecord(baseViewHolder,callBean);
    }

    protected void bindCallRecord(BaseViewHolder holder, CallBean bean) {
        // A null record is skipped, so the row keeps the text it had before.
        if(bean == null){
            return;
        }
        LogUtil.e("==============ConsultRecordAdapter=="+bean.getTimeline()+"  "+bean.getClong());
        holder.setText(R.id.item_consult_record,bean.getTimeline()+"  "+bean.getClong());

    }

}
