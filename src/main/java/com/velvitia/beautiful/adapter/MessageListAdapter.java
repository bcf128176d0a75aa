/*
 * Lists notices, writing each one's title, content and time into three text views. The caller
 * chooses the row layout and may pass an initial list or null. That layout must contain the three
 * message view ids that bindNotice fills.
 */
package com.velvitia.beautiful.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.MessageEntity;

import java.util.List;

/**
 * 消息列表
 */
public class MessageListAdapter extends BaseQuickAdapter<MessageEntity.DataBean.NoticeBean, BaseViewHolder> {

    public MessageListAdapter(@LayoutRes int layoutResId, @Nullable List<MessageEntity.DataBean.NoticeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEntity.DataBean.NoticeBean item) {
        bindNotice(helper, item);
    }
    /**
     * Each value is set as returned, and the time is not reformatted here.
     */
    protected void bindNotice(BaseViewHolder helper, MessageEntity.DataBean.NoticeBean item){
        helper.setText(R.id.message_title_item,item.getTitle());
        helper.setText(R.id.message_context_item,item.getContent());
        helper.setText(R.id.message_time_item,item.getTime());
    }
}
