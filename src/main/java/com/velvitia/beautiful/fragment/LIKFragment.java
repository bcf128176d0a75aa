/*
 * Lists courses requested with subject 1 in a paged, pull-to-refresh RecyclerView, and opens the
 * tapped course for logged-in members. initView attaches the adapter and refresh listeners, then
 * loads page 1. Pull-down goes through refreshData and pull-up through loadMore, and both reach
 * requestData. Its async Retrofit callback either replaces the rows (page 1) or appends them, and
 * it syncs page and totalPage from the server's answer. Login state and level come from shared
 * preferences, re-read before every request and whenever the fragment becomes visible, and they
 * decide what a click does.
 */
package com.velvitia.beautiful.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.activity.BannerActivity;
import com.velvitia.beautiful.activity.CourseVideoActivity;
import com.velvitia.beautiful.activity.MembersOpenedActivity;
import com.velvitia.beautiful.adapter.CourseLikAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.CourseLikEntity;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.SweetAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LIKFragment extends BaseFragment {
    private static String TAG=LIKFragment.class.getSimpleName();
    @BindView(R.id.course_lik_rv)
    RecyclerView courseLikRv;
    /**
     * The adapter accumulates all pages shown; item clicks index into its getData().
     */
    CourseLikAdapter adapter;
    /**
     * Holds just the latest response's rows. It is null until the first answer and after any
     * non-OK answer, and onVisibilityChanged reloads in that state.
     */
    List<CourseLikEntity.DataBeanX.DataBean> dataList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private static final int PAGE_SIZE = 10;
    /**
     * loadMore bumps this before requesting, onResponse replaces it with current_page, and
     * onFailure undoes the bump.
     */
    private int page = 0;// 页码，默认是第0页
    /**
     * Set from last_page of the latest OK answer; while it is 0, pull-up makes no request.
     */
    private int totalPage = 0;//总页码
    /**
     * Shared across requests and cleared each time, so credentials from an earlier login are
     * dropped once the user is logged out.
     */
    private Map<String,String> params = new HashMap<>();
    private int userLevel;
    private boolean isLogin = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lik;
    }

    @Override
    protected void initData() {

    }
    /**
     * Takes no arguments; the fragment reads what it needs from shared preferences.
     */
    public static LIKFragment newInstance() {
        return new LIKFragment();
    }
    /**
     * The adapter and listeners are attached before refreshData because the response callback uses
     * adapter and refreshLayout.
     */
    @Override
    protected void initView() {
        userLevel= SharePreferenceUtil.getInt(getActivity(),"level");
        isLogin=SharePreferenceUtil.getBoolean(getActivity(),"islogin");

        courseLikRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseLikRv.setHasFixedSize(true);
        initAdapter();
        initRefreshListener();
        refreshData();

    }



    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();

            }
        });
    }

    private void refreshData() {
        page = 1;
        // Resets a no-more-data state from an earlier last page so pull-up works again.
        refreshLayout.setNoMoreData(false);
        requestData(page);
    }


    /**
     * page is advanced before the request; a network failure puts it back.
     */
    private void loadMore() {
        // With totalPage 4 and page 4, nothing is requested and the spinner just closes; with page
        // 3, page becomes 4 and page 4 is fetched.
        if (page < totalPage) {
            page += 1;
            requestData(page);
        } else {
            refreshLayout.finishLoadMore();
        }
    }
    /**
     * Fresh login state decides both whether credentials are sent and how later clicks are gated.
     */
    private void requestData(int page) {
        userLevel= SharePreferenceUtil.getInt(getActivity(),"level");
        isLogin=SharePreferenceUtil.getBoolean(getActivity(),"islogin");
        params.clear();
        String userId=String.valueOf(SharePreferenceUtil.getInt(getActivity(),"user_id"));
        String token=SharePreferenceUtil.getString(getActivity(),"token");
        // Without login, only subject and page are sent.
        if (isLogin){
            params.put("userid",userId);
            params.put("token",token);
        }
        params.put("subject","1");
        params.put("page",String.valueOf(page));
        ApiClient.getApiService().getCourseList(params).enqueue(new Callback<CourseLikEntity>() {
            @Override
            public void onResponse(Call<CourseLikEntity> call, Response<CourseLikEntity> response) {
                // An answer that comes after the page's views are gone is dropped.
                if (getView() == null) {
                    return;
                }
                // When the body is missing, the refresh spinner is stopped with a toast and the
                // list and page are untouched.
                if (response.body()==null){
                    refreshLayout.finishRefresh(false);
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                if ("OK".equals(response.body().getResult())){
                    totalPage = response.body().getData().getLast_page();
                    // LIKFragment.this is needed because the parameter page shadows the field; the
                    // server's current_page replaces the requested number.
                    LIKFragment.this.page = response.body().getData().getCurrent_page();
                    dataList=response.body().getData().getData();
                    // html rows get item type 1 and video rows get 4; rows of any other type are
                    // left unchanged.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getType().equals("html")){
                            dataList.get(i).setItemType(1);
                        }else if (dataList.get(i).getType().equals("video")){
                            dataList.get(i).setItemType(4);
                        }
                    }
                }else {
                    // The two fixed expiry messages trigger restartLogin and other messages are
                    // shown as a toast. dataList is then nulled so nothing is appended.
                    if (response.body().getMsg().equals("Token已失效")||response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")){
                        restartLogin();
                    }else {
                        ToastUtil.showShortToast(response.body().getMsg());
                    }
                    dataList=null;
                }
                // Page 1 swaps in the new rows and ends the refresh, and later pages append. For
                // example, current_page 3 with last_page 3 marks no more data, while 3 of 6 only
                // ends load-more.
                if (LIKFragment.this.page == 1) {
                    adapter.setNewData(dataList);
                    refreshLayout.finishRefresh();
                    if (LIKFragment.this.page==totalPage){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    if (dataList != null) {
                        adapter.addData(dataList);
                    }
                    if (LIKFragment.this.page==totalPage){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        refreshLayout.finishLoadMore();
                    }
                }

            }

            @Override
            public void onFailure(Call<CourseLikEntity> call, Throwable t) {
                // A failure that comes after the page's views are gone is dropped.
                if (getView() == null) {
                    return;
                }
                ToastUtil.showShortToast("服务器错误，请稍后重试");
                LogUtil.e(TAG+"----"+t.getMessage());
                // page here is the requested number. A failed page 2 resets the field to 1 so
                // pull-up asks for 2 again; a failed refresh stays at 1.
                if (page > 1) {
                    LIKFragment.this.page = page - 1;
                }
                // The callback cannot tell refresh from load-more, so both spinners are finished
                // as failed.
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
            }
        });
    }


    /**
     * Built before the first response; rows arrive through setNewData and addData.
     */
    private void initAdapter() {
        adapter=new CourseLikAdapter(dataList);
        adapter.openLoadAnimation();
        courseLikRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A logged-out user is sent to login first; a level-0 user sees the upgrade
                // dialog; only then does the course open.
                if (!isLogin){
                    toLogin();
                    return;
                }
                if (userLevel==0){
                    new SweetAlertDialog.Builder(getContext())
                            .setTitle("温馨提示")
                            .setMessage("您不是美丽底蕴会员")
                            .setPositiveButton("去升级会员", new SweetAlertDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog, int which) {
                                    Intent intent=new Intent();
                                    intent.setClass(getActivity(), MembersOpenedActivity.class);
                                    getActivity().startActivity(intent);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("再想想", new SweetAlertDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                }
                // Type 1 (html) goes to BannerActivity with describe and image keys. Any other
                // type, including video's 4, goes to CourseVideoActivity with content, size and
                // thumb keys.
                if (adapter.getItemViewType(position)==1){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", LIKFragment.this.adapter.getData().get(position).getUrl());
                    bundle.putString("title", "美丽底蕴·美丽大学");
                    bundle.putString("head",LIKFragment.this.adapter.getData().get(position).getTitle());
                    bundle.putString("describe",LIKFragment.this.adapter.getData().get(position).getDescribe());
                    bundle.putString("image",String.valueOf(LIKFragment.this.adapter.getData().get(position).getThumb()));
                    bundle.putString("mediaid",String.valueOf(LIKFragment.this.adapter.getData().get(position).getMediaid()));
                    openActivity(getActivity(), BannerActivity.class,bundle);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", LIKFragment.this.adapter.getData().get(position).getUrl());
                    bundle.putString("title", "美丽底蕴·美丽大学");
                    bundle.putString("head",LIKFragment.this.adapter.getData().get(position).getTitle());
                    bundle.putString("content",LIKFragment.this.adapter.getData().get(position).getDescribe());
                    bundle.putString("size",String.valueOf(LIKFragment.this.adapter.getData().get(position).getReader()));
                    bundle.putString("mediaid", String.valueOf(LIKFragment.this.adapter.getData().get(position).getMediaid()));
                    bundle.putString("thumb",String.valueOf(LIKFragment.this.adapter.getData().get(position).getThumb()));
                    openActivity(getActivity(), CourseVideoActivity.class,bundle);

                }
            }
        });

    }
    /**
     * Becoming visible refreshes the cached login and level so clicks match the current account,
     * and reloads when dataList is null.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser){
            userLevel= SharePreferenceUtil.getInt(getActivity(),"level");
            isLogin=SharePreferenceUtil.getBoolean(getActivity(),"islogin");
            if (dataList==null){
                refreshData();
            }
        }
    }


}
