/*
 * Gives each post row an image grid: bindImages passes the entry's image list to the
 * ImageGridLayout with id nine_grid.
 */
package com.velvitia.beautiful.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.ImageTest;
import com.velvitia.beautiful.view.imagegrid.ImageGridLayout;

public class PostAdapter extends BaseQuickAdapter<ImageTest, BaseViewHolder> {

    public PostAdapter() {
        super(R.layout.layout_item_post);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageTest item) {
        bindImages(helper, item);
    }


    protected void bindImages(BaseViewHolder helper, ImageTest item) {
        ImageGridLayout layout = helper.getView(R.id.nine_grid);
        layout.setUrlList(item.getImages());
    }
}
