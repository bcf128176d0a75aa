/*
 * Shows the signed-in user's notices in a pull-to-refresh list. initViews binds views, reads the
 * user id and token from shared preferences, sets up the title bar, list and refresh listener, and
 * clears all the app's status-bar notifications. initData and every pull-to-refresh call
 * loadMessages. That method posts the id and token and, on a reply, does one of four things: fills
 * the list newest-first, shows the empty-state text, restarts login on an expired session, or
 * shows the server's message.
 */
package com.velvitia.beautiful.activity;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.adapter.MessageListAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.MessageEntity;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.myevent.HomeFgEvent;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends BaseActivity {
    @BindView(R.id.title_bar) TitleHeadLayout title_bar;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.message_recycler_view) RecyclerView recyclerView;
    /**
     * Shown in place of the list when the server returns no notices or reports a non-session
     * error.
     */
    @BindView(R.id.message_no_tv) TextView textViewNoMessage;

    private String userId;
    private String token;
    /**
     * One map is reused for every request and cleared before each fill, so no stale keys carry
     * over.
     */
    private Map<String ,String> params = new HashMap<>();
    /**
     * Holds the last notice list from the server. It is still null when the adapter is created,
     * and loadMessages later hands the adapter a filled list through setNewData.
     */
    private List<MessageEntity.DataBean.NoticeBean> notices;
    private MessageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
    }
    @Override
    public void initViews() {
        ButterKnife.bind(MessageActivity.this);
        // The id is stored as an int and sent as its decimal string, for example 42 becomes "42".
        userId = String.valueOf(SharePreferenceUtil.getInt(getApplicationContext(),"user_id"));
        token = SharePreferenceUtil.getString(getApplicationContext(),"token");
        title_bar.setHeadShow();
        title_bar.setTitle("消息");
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {finish();}
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter exists before any data arrives, and each successful load replaces its
        // contents.
        adapter = new MessageListAdapter(R.layout.message_item,notices);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadMessages();
            }
        });
        ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancelAll();
    }

    @Override
    public void initData() {loadMessages();}

    private void loadMessages(){
        // Loading is shown on each call, and every path through both callbacks dismisses it.
        showLoading();
        params.clear();
        params.put("userid",userId);
        params.put("token",token);
        ApiClient.getApiService().getMessages(params).enqueue(new Callback<MessageEntity>() {
            @Override
            public void onResponse(Call<MessageEntity> call, Response<MessageEntity> response) {
                dismissLoading();
                // Retrofit gives a null body when the HTTP status is not a success. The refresh is
                // ended as failed so the header reflects it.
                if(response.body() == null){
                    ToastUtil.showShortToast("服务器错误");
                    refreshLayout.finishRefresh(false);
                }else{
                    refreshLayout.finishRefresh();
                    // Calling equals on the constant means a null result counts as not OK instead
                    // of throwing.
                    if("OK".equals(response.body().getResult())){
                        notices = response.body().getData().getNotice();
                        if(notices !=null){
                            recyclerView.setVisibility(View.VISIBLE);
                            textViewNoMessage.setVisibility(View.GONE);
                            // Reverses in place, so the server's last entry is shown first, for
                            // example [a, b, c] becomes [c, b, a].
                            Collections.reverse(notices);
                            adapter.setNewData(notices);
                        }else{
                            recyclerView.setVisibility(View.GONE);
                            textViewNoMessage.setVisibility(View.VISIBLE);
                        }
                        // Posted after every successful load, including one with no notices, so
                        // HomeFgEvent subscribers learn that a load went through.
                        BusManager.getBus().post(new HomeFgEvent());
                    }else{
                        // expired session: the user has to log in again
                        if (response.body().getMsg().equals("Token已失效")||response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                            restartLogin();
                        }else{
                            // Any other server error shows its message and switches to the
                            // empty-state text.
                            ToastUtil.showShortToast(response.body().getMsg());
                            recyclerView.setVisibility(View.GONE);
                            textViewNoMessage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageEntity> call, Throwable t) {
                // A network or parse failure only ends the refresh as failed and logs the message,
                // with no toast.
                refreshLayout.finishRefresh(false);
                dismissLoading();
                LogUtil.e(t.getMessage());
            }
        });
    }
}
