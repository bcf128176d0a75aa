/*
 * Lists the auctions in a pull-to-refresh list and reloads them from three places: the first build
 * (with the loading dialog), a pull down, and an AuctionFgEvent from the event bus. Each reload
 * goes through loadAuctions(), whose reply ends the refresh gesture and replaces the whole list.
 * The user id and token are sent only while logged in, so the list is also fetched for guests. A
 * tap passes the auction's id to the detail screen.
 */
package com.velvitia.beautiful.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.adapter.AuctionListAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.AuctionListEntity;
import com.velvitia.beautiful.event.Subscribe;
import com.velvitia.beautiful.event.myevent.AuctionFgEvent;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The auctions (换购); a tap opens AuctionDetailctivity, which posts AuctionFgEvent to reload this list.
 */
public class AuctionListActivity extends BaseActivity {

    private TitleHeadLayout title_bar;
    private SmartRefreshLayout refreshLayout;
    private AuctionListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_list);
    }

    /**
     * Makes BaseActivity register this screen on the bus in onCreate, so onAuctionFgEvent is
     * delivered until onDestroy unregisters it.
     */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Subscribe
    public void onAuctionFgEvent(AuctionFgEvent event) {
        loadAuctions();
    }

    @Override
    public void initViews() {
        title_bar = findViewById(R.id.title_bar);
        title_bar.setHeadShow();
        title_bar.setTitle("美丽币换购");
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AuctionListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes the adapter's current data, which loadAuctions() replaces on
                // each reload.
                bundle.putString("id", ((AuctionListEntity.Auction) adapter.getData().get(position)).getId());
                jumpTo(AuctionDetailctivity.class, bundle);
            }
        });
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadAuctions();
            }
        });
    }

    @Override
    public void initData() {
        showLoading();
        loadAuctions();
    }

    private void loadAuctions() {
        Map<String, String> params = new HashMap<>();
        // Guests send an empty parameter map, while signed-in users add id and token; clearSession
        // sets "islogin" to false, so after an expired session the next load falls back to the
        // guest request.
        if (SharePreferenceUtil.getBoolean(this, "islogin")) {
            params.put("userid", String.valueOf(SharePreferenceUtil.getInt(this, "user_id")));
            params.put("token", SharePreferenceUtil.getString(this, "token"));
        }
        ApiClient.getApiService().getAuctionList(params).enqueue(new Callback<AuctionListEntity>() {
            @Override
            public void onResponse(Call<AuctionListEntity> call, Response<AuctionListEntity> response) {
                dismissLoading();
                // A null body still ends the pull gesture, but as failed; the early return keeps
                // the later finishRefresh() from marking it successful.
                if (response.body() == null) {
                    refreshLayout.finishRefresh(false);
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                // Any parsed reply counts as a finished refresh, even when the result is not OK
                // and an error is shown.
                refreshLayout.finishRefresh();
                if ("OK".equals(response.body().getResult())) {
                    adapter.setNewData(response.body().getData());
                } else if ("Token已失效".equals(response.body().getMsg()) || "会话过期，请重新登录在执行此操作。".equals(response.body().getMsg())) {
                    restartLogin();
                } else {
                    ToastUtil.showShortToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<AuctionListEntity> call, Throwable t) {
                dismissLoading();
                refreshLayout.finishRefresh(false);
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }
}
