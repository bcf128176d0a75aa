/*
 * Shows the charm ranking list with a header that embeds a second list, yesterday's ranking, and
 * one getRankingList request fills both adapters. Credentials are attached only while islogin is
 * set, so the request is still made when no one is logged in. A reply whose msg reports an expired
 * session sends the user to restartLogin; any other failure becomes a toast.
 */
package com.velvitia.beautiful.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.adapter.RankingListAdapter;
import com.velvitia.beautiful.adapter.YesterRankingAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.RankingListEntity;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The charm ranking and yesterday's top earners, both from one request; works logged out.
 */
public class RankingActivity extends BaseActivity {

    private TitleHeadLayout title_bar;
    private RankingListAdapter rankingAdapter;
    private YesterRankingAdapter yesterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
    }

    @Override
    public void initViews() {
        title_bar = findViewById(R.id.title_bar);
        title_bar.setHeadShow();
        title_bar.setTitle("魅力排行");
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        RecyclerView rankingRecycler = findViewById(R.id.ranking_recycler);
        rankingRecycler.setLayoutManager(new LinearLayoutManager(this));
        // This adapter's data comes from the response's data list, while the header's inner
        // adapter takes the yester list.
        rankingAdapter = new RankingListAdapter();
        // Yesterday's earners head the ranking, so the ranks start at adapter position 1 (medals 1-3).
        View header = LayoutInflater.from(this).inflate(R.layout.layout_ranking_header, rankingRecycler, false);
        // The header is added before setAdapter, so the first layout already includes it.
        rankingAdapter.addHeaderView(header);
        rankingRecycler.setAdapter(rankingAdapter);
        // The inner list lives inside the inflated header view, so it is looked up there rather
        // than on the activity.
        RecyclerView yesterRecycler = header.findViewById(R.id.yester_recycler);
        yesterRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The inner list sits inside the outer RecyclerView, so turning off its own nested
        // scrolling lets the whole page scroll as one.
        yesterRecycler.setNestedScrollingEnabled(false);
        yesterAdapter = new YesterRankingAdapter();
        yesterRecycler.setAdapter(yesterAdapter);
    }

    @Override
    public void initData() {
        // The loading dialog is shown before the call and dismissed in both callbacks.
        showLoading();
        Map<String, String> params = new HashMap<>();
        // With islogin false, the map is sent empty and the server answers without user-specific
        // fields.
        if (SharePreferenceUtil.getBoolean(this, "islogin")) {
            params.put("userid", String.valueOf(SharePreferenceUtil.getInt(this, "user_id")));
            params.put("token", SharePreferenceUtil.getString(this, "token"));
        }
        ApiClient.getApiService().getRankingList(params).enqueue(new Callback<RankingListEntity>() {
            @Override
            public void onResponse(Call<RankingListEntity> call, Response<RankingListEntity> response) {
                dismissLoading();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                } else if ("OK".equals(response.body().getResult())) {
                    // Both lists are replaced from the one response, so they always show the same
                    // snapshot.
                    rankingAdapter.setNewData(response.body().getData());
                    yesterAdapter.setNewData(response.body().getYester());
                } else if ("Token已失效".equals(response.body().getMsg()) || "会话过期，请重新登录在执行此操作。".equals(response.body().getMsg())) {
                    restartLogin();
                } else {
                    ToastUtil.showShortToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<RankingListEntity> call, Throwable t) {
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }
}
