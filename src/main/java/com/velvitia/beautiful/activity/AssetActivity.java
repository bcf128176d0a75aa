/*
 * Fetches the user's ledger once when the screen is built, using the stored user id and token, and
 * shows it in a list. An empty or absent list hides the list and shows the empty-state text
 * instead; an expired-session message sends the user to log in again, and other errors are
 * toasted.
 */
package com.velvitia.beautiful.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.adapter.AssetAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.AssetListEntity;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's 美丽币 ledger (date, change, balance, remarks), newest first as the server sends it.
 */
public class AssetActivity extends BaseActivity {

    private TitleHeadLayout title_bar;
    private RecyclerView recyclerView;
    private TextView emptyTv;
    private AssetAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset);
    }

    @Override
    public void initViews() {
        title_bar = findViewById(R.id.title_bar);
        title_bar.setHeadShow();
        title_bar.setTitle("我的资产");
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        emptyTv = findViewById(R.id.empty_tv);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; rows are filled by initData(), which BaseActivity calls right after
        // initViews().
        adapter = new AssetAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(SharePreferenceUtil.getInt(this, "user_id")));
        params.put("token", SharePreferenceUtil.getString(this, "token"));
        ApiClient.getApiService().getAssetList(params).enqueue(new Callback<AssetListEntity>() {
            @Override
            public void onResponse(Call<AssetListEntity> call, Response<AssetListEntity> response) {
                dismissLoading();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                } else if ("OK".equals(response.body().getResult())) {
                    List<AssetListEntity.AssetListBean> list = response.body().getData();
                    // Both null and an empty list count as empty, so a reply without data shows
                    // the empty text rather than a blank list.
                    boolean empty = list == null || list.isEmpty();
                    // The two views are always set opposite each other, so exactly one of them is
                    // visible after each successful reply.
                    recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                    emptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
                    adapter.setNewData(list);
                } else if ("Token已失效".equals(response.body().getMsg()) || "会话过期，请重新登录在执行此操作。".equals(response.body().getMsg())) {
                    restartLogin();
                } else {
                    ToastUtil.showShortToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<AssetListEntity> call, Throwable t) {
                // On a network failure the visibility of the list and the empty text is left as it
                // was; only the loading dialog is closed.
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }
}
