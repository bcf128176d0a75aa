/*
 * Binds each course from the home data to one row of the course item layout, writing its title
 * into the text view and passing its image address to the project's ImageLoader. The constructor
 * gives only the layout, so the rows come from whatever list the caller later hands the base
 * adapter, which calls convert for each bound row.
 */
package com.velvitia.beautiful.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.HomeDataEntity;
import com.velvitia.beautiful.module.ImageLoader;

public class HomeListAdapter extends BaseQuickAdapter<HomeDataEntity.Course, BaseViewHolder> {
    public HomeListAdapter() {
        super(R.layout.home_course_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataEntity.Course item) {
        bindCourse(helper, item);
    }

    /**
     * The same drawable is passed as placeholder and as error image, so a row looks the same while
     * its picture loads and after a failed load.
     */
    protected void bindCourse(BaseViewHolder helper, HomeDataEntity.Course item){
        helper.setText(R.id.home_course_tv, item.getTitle());
        ImageLoader
                .with(mContext)
                .load(item.getImage())
                .placeholder(R.drawable.home_lik_bg_2)
                .error(R.drawable.home_lik_bg_2)
                .centerCrop()
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.home_course_iv));
    }
}
