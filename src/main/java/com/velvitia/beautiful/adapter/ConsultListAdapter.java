/*
 * Builds the row for one consultant: a round avatar, name, rank, department and an optional
 * speciality line. Three views in the row are registered as child click targets, so taps on them
 * reach the adapter's item-child click listener instead of being handled here.
 */
package com.velvitia.beautiful.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.ConsultEntity;
import com.velvitia.beautiful.module.ImageLoader;
import com.velvitia.beautiful.view.GlideCircleTransform;

public class ConsultListAdapter extends BaseQuickAdapter<ConsultEntity.ConsultBean,BaseViewHolder> {
    public ConsultListAdapter() {
        super(R.layout.layout_consult);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConsultEntity.ConsultBean consultBean) {
        bindConsult(baseViewHolder, consultBean);
    }

    protected void bindConsult(BaseViewHolder holder, ConsultEntity.ConsultBean bean){
        ImageView imageView = holder.getView(R.id.item_consult_head);
        // The same drawable is used as placeholder and as error image, so an avatar that is
        // loading or that fails looks the same.
        ImageLoader.with(mContext)
                .load(bean.getHead())
                .placeholder(R.drawable.image_boy_unchecked)
                .error(R.drawable.image_boy_unchecked)
                .transform(new GlideCircleTransform(mContext))
                .dontAnimate()
                .into(imageView);

        holder.setText(R.id.item_consult_name,bean.getName());
        holder.setText(R.id.item_consult_title,bean.getRank());
        holder.setText(R.id.item_consult_department,bean.getDep());
        // The speciality line is emptied when the bean has no value, so a reused row keeps no
        // other doctor's speciality.
        if(!TextUtils.isEmpty(bean.getBegood())){
            holder.setText(R.id.item_consult_skilled,"擅长："+bean.getBegood());
        }else{
            holder.setText(R.id.item_consult_skilled,"");
        }
        // Registering these ids sends their taps to the adapter's child-click callback, with the
        // clicked view and the row position.
        holder.addOnClickListener(R.id.consult1);
        holder.addOnClickListener(R.id.consult2);
        holder.addOnClickListener(R.id.consult3);
    }
}
