/*
 * Shows a paged list of courses for subject "4" fetched from the server, and opens a course when
 * one is tapped. refresh asks for page 1, and loadMore asks for the next page while pageIndex is
 * below lastPage; both go through requestData. Its Retrofit callback copies pageIndex and lastPage
 * from the answer, replaces or extends the adapter's list, and closes the refresh or load-more
 * spinner. initData uses the bound views, so binding must already have happened. Opening a course
 * needs a login and a level other than 0.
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

public class PediatricsFragment extends BaseFragment {
    /**
     * Prefix for the log lines written by the network callbacks.
     */
    private static String tag = "PediatricsFragment";
    @BindView(R.id.course_lik_rv)
    RecyclerView courseLikRv;
    /**
     * 刷新大布局
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private static final int pageSize = 10;

    /**
     * 当前页
     */
    private int pageIndex = 0;
    /**
     * 最大页
     */
    private int lastPage = 0;

    /**
     * Request parameters, reused for every call; requestData clears the map first, so a logged-out
     * request carries no user id or token left over from an earlier one.
     */
    private Map<String, String> params = new HashMap<>();
    private boolean isLogin = false;  //是否登录
    /**
     * Membership level read from preferences. 0 blocks opening any course and any other value
     * allows it. It is read in initData and again each time the page becomes visible.
     */
    private int level;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lik;
    }

    @Override
    protected void initView() {

    }

    /**
     * Reads the login state and level before the click handler can need them, and sets up the
     * list. The adapter is attached before the first request because the callback writes into it.
     */
    @Override
    protected void initData() {
        level = SharePreferenceUtil.getInt(getActivity(), "level");  //用户等级
        isLogin = SharePreferenceUtil.getBoolean(getActivity(), "islogin"); //判断是否获取用户登陆的状态
        courseLikRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseLikRv.setHasFixedSize(true);
        initAdapter();
        initListeners();
        refresh();
    }

    private void initListeners(){
        class RefreshListener implements OnRefreshListener{

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                refresh();
            }
        }
        refreshLayout.setOnRefreshListener(new RefreshListener());
        class LoadMoreListener implements OnLoadMoreListener{

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadMore();
            }
        }
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener());
    }

    /**
     * Starts over from page 1. Clearing the no-more-data flag turns the load-more gesture back on
     * after an earlier last page had turned it off.
     */
    private void refresh(){
        this.pageIndex = 1;
        refreshLayout.setNoMoreData(false);
        requestData(this.pageIndex);
    }

    /**
     * 加载更多
     */
    private void loadMore(){
        // Asks for the next page only while the server's last page is still ahead. For example,
        // pageIndex 2 with lastPage 3 requests page 3. At 3 of 3, or before any answer when both
        // are still 0, it only closes the load-more spinner.
        if (this.pageIndex < this.lastPage){
            this.pageIndex += 1;
            requestData(this.pageIndex);
        }else{
            refreshLayout.finishLoadMore();
        }
    }

    private void requestData(int page){
        // Rebuilds the parameters for each call. The user id is stored as an int and sent as text.
        // The id and token are sent only when the user is logged in, while subject and page are
        // always sent.
        params.clear();
        String userid = String.valueOf(SharePreferenceUtil.getInt(getActivity(), "user_id"));
        String userToken = SharePreferenceUtil.getString(getActivity(), "token");
        if (isLogin) {
            params.put("userid", userid);
            params.put("token", userToken);
        }
        params.put("subject", "4");
        params.put("page", String.valueOf(page));
        // Retrofit delivers these callbacks on the Android main thread, so they can touch the
        // adapter and the refresh layout directly.
        ApiClient.getApiService().getCourseList(params).enqueue(new Callback<CourseLikEntity>() {
            @Override
            public void onResponse(Call<CourseLikEntity> call, Response<CourseLikEntity> response) {
                // An answer that comes after the page's views are gone is dropped.
                if (getView() == null) {
                    return;
                }
                // With no body, as Retrofit returns for an HTTP error status, the refresh is
                // marked failed and a toast is shown; the list keeps its current items.
                if (response.body() == null){
                    refreshLayout.finishRefresh(false);
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }

                LogUtil.e(tag + "--" + response.body().getResult());
                // On success, pageIndex and lastPage are taken from the server's answer rather
                // than from the page that was asked for, and dataList holds only this page's
                // items.
                if ("OK".equals(response.body().getResult())){
                    lastPage = response.body().getData().getLast_page();
                    pageIndex = response.body().getData().getCurrent_page();
                    dataList = response.body().getData().getData();
                    // Maps the server's type text to the adapter's view types: "html" becomes 1
                    // and "video" becomes 4. The click handler treats type 1 as a web page and any
                    // other type as a video.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getType().equals("html")){
                            dataList.get(i).setItemType(1);
                        }else if (dataList.get(i).getType().equals("video")){
                            dataList.get(i).setItemType(4);
                        }
                    }
                }else{
                    //登陆过期
                    if (response.body().getMsg().equals("Token已失效") ||
                            response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")){
                        restartLogin();
                    } else{
                        ToastUtil.showShortToast(response.body().getMsg());
                    }
                    // With dataList null there is nothing to add, and onVisibilityChanged will
                    // reload page 1 the next time the page is shown.
                    dataList = null;
                }

                // Page 1 replaces the whole list and later pages are appended. For example, a
                // refresh answered with current_page 1 and last_page 3 replaces the list and
                // leaves load-more open; with last_page 1, load-more is turned off at once.
                if(pageIndex == 1){
                    adapter.setNewData(dataList);
                    refreshLayout.finishRefresh();
                    if (pageIndex == lastPage){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }else{
                    if (dataList != null){
                        adapter.addData(dataList);
                    }
                    // Reaching the last page, for example page 3 of 3, turns load-more off until
                    // the next refresh clears the flag.
                    if (pageIndex == lastPage){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else{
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
                // On a network failure nothing in the list changes; the user only gets a toast, and
                // a failed next page is asked for again on the next pull.
                ToastUtil.showShortToast("服务器错误，请稍后重试");
                LogUtil.e(tag + "----" + t.getMessage());
                // For example, a failed page 3 puts pageIndex back to 2. A failed page 1 leaves
                // pageIndex as it is.
                if (page > 1){
                    pageIndex = page - 1;
                }
                // Both spinners are closed as failed because the callback does not record whether
                // a refresh or a load-more started the call.
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * Holds every item shown so far; the click handler reads items by position from
     * adapter.getData().
     */
    CourseLikAdapter adapter;
    /**
     * Holds only the most recent page from the server, not the full list. It is null before the
     * first answer and after an error answer.
     */
    List<CourseLikEntity.DataBeanX.DataBean> dataList;

    /**
     * The adapter is built with dataList, which is still null when initData calls this, so its
     * items come only from the first answer.
     */
    private void initAdapter(){
        adapter = new CourseLikAdapter(dataList);
        adapter.openLoadAnimation();// 开启模板自带的动画
        courseLikRv.setAdapter(adapter);
        adapter.setOnItemClickListener((BaseQuickAdapter baseAdapter, View view, int position) -> {
            // Taps are gated. A logged-out user is sent to log in, a logged-in user with level 0
            // gets a dialog offering the membership page, and only other users open the course.
            if (!isLogin) {
                toLogin();
                return;
            }
            if (0 == level) {
                new SweetAlertDialog.Builder(getContext())
                        .setTitle("温馨提示")
                        .setMessage("您不是美丽底蕴会员")
                        .setPositiveButton("去升级会员", new SweetAlertDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), MembersOpenedActivity.class);
                                getActivity().startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("再想想", new SweetAlertDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                return;
            }
            // View type 1 (html items) opens the web page screen with a description and an image.
            // Any other type opens the video screen, which gets the description as "content", the
            // reader count as "size" and the thumbnail.
            if (baseAdapter.getItemViewType(position) == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("url", adapter.getData().get(position).getUrl());
                bundle.putString("title", "美丽底蕴·美丽大学");
                bundle.putString("head", adapter.getData().get(position).getTitle());
                bundle.putString("describe", adapter.getData().get(position).getDescribe());
                bundle.putString("image", String.valueOf(adapter.getData().get(position).getThumb()));
                bundle.putString("mediaid", String.valueOf(adapter.getData().get(position).getMediaid()));
                openActivity(getActivity(), BannerActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", adapter.getData().get(position).getUrl());
                bundle.putString("title", "美丽底蕴·美丽大学");
                bundle.putString("head", adapter.getData().get(position).getTitle());
                bundle.putString("content", adapter.getData().get(position).getDescribe());
                bundle.putString("size", String.valueOf(adapter.getData().get(position).getReader()));
                bundle.putString("mediaid",String.valueOf(adapter.getData().get(position).getMediaid()));
                bundle.putString("thumb",String.valueOf(adapter.getData().get(position).getThumb()));
                openActivity(getActivity(), CourseVideoActivity.class, bundle);
            }

        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Each time the page comes into view, the login state and level are read again, so a login
        // or upgrade made on another screen applies to later taps and requests.
        if (visible) {
            level = SharePreferenceUtil.getInt(getActivity(), "level");
            isLogin = SharePreferenceUtil.getBoolean(getActivity(), "islogin"); //判断是否获取用户登陆的状态
            // Reloads only when no page has loaded yet or the last answer was an error; a loaded
            // list is kept as it is.
            if (dataList == null){
                refresh();
            }
        }
    }
}
