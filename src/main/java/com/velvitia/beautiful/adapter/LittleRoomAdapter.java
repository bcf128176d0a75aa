/*
 * Shows each ad entry as a room row with its name, distance and district text, filled into
 * layout_room_item by bindRoom each time the base adapter binds a row.
 */
package com.velvitia.beautiful.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.RoomAdEntity;
import com.zhy.autolayout.AutoLinearLayout;

public class LittleRoomAdapter extends BaseQuickAdapter<RoomAdEntity.AdInfo, BaseViewHolder> {
    public LittleRoomAdapter() {
        super(R.layout.layout_room_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomAdEntity.AdInfo item) {
        bindRoom(helper, item);
    }

    protected void bindRoom(BaseViewHolder helper, RoomAdEntity.AdInfo item) {
        final AutoLinearLayout layout = helper.getView(R.id.item_room_ll);
        helper.setText(R.id.item_room_name, item.getName());
        // The distance value goes into the location field as returned, with no unit or formatting
        // added here.
        helper.setText(R.id.item_room_location, item.getDistance());
        helper.setText(R.id.item_room_address, item.getDistrict());
    }
}
