/*
 * Fills one row per consultation order with the doctor, the time, the question and a status label.
 */
package com.velvitia.beautiful.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.ConsultOrderEntity;

public class MineConsultListAdapter extends BaseQuickAdapter<ConsultOrderEntity.ConsultOrder, BaseViewHolder> {
    public MineConsultListAdapter() {
        super(R.layout.item_mine_consults);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsultOrderEntity.ConsultOrder item) {
        bindConsult(helper, item);
    }

    protected void bindConsult(BaseViewHolder helper,ConsultOrderEntity.ConsultOrder item){
        helper.setText(R.id.consult_doctor,item.getDoctor());
        helper.setText(R.id.consult_time,item.getTime());
        helper.setText(R.id.consult_content,item.getQuestion());
        // Status codes "1" to "4" map to the submitted, in-consultation, ended and cancelled
        // labels. Any other code leaves whatever text the view already holds. Each equals call is
        // made on the status itself, so a null status throws NullPointerException.
        TextView textView=helper.getView(R.id.consult_state);
        if (item.getStatus().equals("1")){
            textView.setText("已提交");
        }
        if (item.getStatus().equals("2")){
            textView.setText("咨询中");
        }
        if (item.getStatus().equals("3")){
            textView.setText("已结束");
        }
        if (item.getStatus().equals("4")){
            textView.setText("已取消");
        }

    }
}
