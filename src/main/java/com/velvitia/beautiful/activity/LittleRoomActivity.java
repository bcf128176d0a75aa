/*
 * Loads the store list with the stored longitude and latitude on first build (with the loading
 * dialog) and on each pull down, replacing the list each time. The request carries no user id or
 * token, and any non-OK reply is only toasted, so this screen never sends the user to log in. A
 * tap opens the store detail with the store's id as an int extra.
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
import com.velvitia.beautiful.adapter.LittleRoomAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.RoomAdEntity;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The stores near the stored position (the server sorts them by distance); a tap opens RoomDetailActivity.
 */
public class LittleRoomActivity extends BaseActivity {

    private TitleHeadLayout title_bar;
    private SmartRefreshLayout refreshLayout;
    private LittleRoomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_room);
    }

    @Override
    public void initViews() {
        title_bar = findViewById(R.id.title_bar);
        title_bar.setHeadShow();
        title_bar.setTitle("美丽底蕴小屋");
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LittleRoomAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The id is read as an int from the tapped row and stored under "storeid";
                // position indexes the data the last reply set.
                bundle.putInt("storeid", ((RoomAdEntity.AdInfo) adapter.getData().get(position)).getId());
                jumpTo(RoomDetailActivity.class, bundle);
            }
        });
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh skips showLoading(); the reply's dismissLoading() is then a
                // no-op.
                loadStores();
            }
        });
    }

    @Override
    public void initData() {
        showLoading();
        loadStores();
    }

    private void loadStores() {
        Map<String, String> params = new HashMap<>();
        // Coordinates are sent exactly as stored, with no parsing or check, so the server receives
        // whatever was last saved under these keys.
        params.put("longitude", SharePreferenceUtil.getString(this, "longitude"));
        params.put("latitude", SharePreferenceUtil.getString(this, "latitude"));
        ApiClient.getApiService().getStoreList(params).enqueue(new Callback<RoomAdEntity>() {
            @Override
            public void onResponse(Call<RoomAdEntity> call, Response<RoomAdEntity> response) {
                dismissLoading();
                // A null body ends the pull gesture as failed; returning here keeps
                // finishRefresh() below from marking it successful.
                if (response.body() == null) {
                    refreshLayout.finishRefresh(false);
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                // Any parsed body ends the gesture as successful, even one whose result is not OK.
                refreshLayout.finishRefresh();
                if ("OK".equals(response.body().getResult())) {
                    adapter.setNewData(response.body().getData());
                } else {
                    // Errors here are only toasted, with no session check, since the request sends
                    // no token.
                    ToastUtil.showShortToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<RoomAdEntity> call, Throwable t) {
                dismissLoading();
                // A network failure leaves the previous list in place and ends the gesture as
                // failed.
                refreshLayout.finishRefresh(false);
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }
}
