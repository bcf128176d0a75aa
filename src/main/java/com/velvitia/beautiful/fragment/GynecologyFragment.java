/*
 * Shows a paged, pull-to-refresh list of courses requested with subject 3, and opens the chosen
 * course when a logged-in member taps it. initView wires the RecyclerView, the adapter and the
 * refresh listeners, then loads page 1. Pull-down calls refreshData and pull-up calls loadMore;
 * both end in requestData. requestData sends an async Retrofit call whose callback replaces the
 * adapter's rows for page 1 or appends them for later pages, and keeps page and totalPage in step
 * with the server. Login state and member level are read from shared preferences before each
 * request and on each return to view, and they gate item clicks.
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

public class GynecologyFragment extends BaseFragment {
    private static String TAG=GynecologyFragment.class.getSimpleName();
    @BindView(R.id.course_lik_rv)
    RecyclerView courseLikRv;
    /**
     * Holds every row shown so far; item clicks read from its getData() by position.
     */
    CourseLikAdapter adapter;
    /**
     * Holds only the rows of the latest response, not everything shown. It is null before the
     * first answer and after a non-OK one, which onVisibilityChanged treats as the signal to
     * reload.
     */
    List<CourseLikEntity.DataBeanX.DataBean> dataList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private static final int PAGE_SIZE = 10;
    /**
     * loadMore advances this before a call, onResponse overwrites it with the server's
     * current_page, and onFailure steps it back.
     */
    private int page = 0;// 页码，默认是第0页
    /**
     * Set from last_page of the most recent OK response; while it is 0, loadMore never sends a
     * request.
     */
    private int totalPage = 0;//总页码
    /**
     * Reused for every request and cleared first, so a userid and token from an earlier logged-in
     * call are not sent after logout.
     */
    private Map<String,String> params = new HashMap<>();
    private int userLevel;
    private boolean isLogin = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lik;
    }

    /**
     * Order matters: the adapter and listeners must exist before refreshData, because the response
     * callback calls into both adapter and refreshLayout.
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
        // Clears the no-more-data state left by an earlier last page, so pull-up works again after
        // a refresh.
        refreshLayout.setNoMoreData(false);
        requestData(page);
    }


    /**
     * page is moved forward before the request; a network failure puts it back.
     */
    private void loadMore() {
        // With totalPage 3 and page 2, page becomes 3 and page 3 is requested; at page 3 the
        // load-more spinner is only closed and no call is made.
        if (page < totalPage) {
            page += 1;
            requestData(page);
        } else {
            refreshLayout.finishLoadMore();
        }
    }
    /**
     * Login state is re-read here, so a login or logout since the last call changes both the
     * parameters sent and the click gating.
     */
    private void requestData(int page) {
        userLevel= SharePreferenceUtil.getInt(getActivity(),"level");
        isLogin=SharePreferenceUtil.getBoolean(getActivity(),"islogin");
        params.clear();
        String userId=String.valueOf(SharePreferenceUtil.getInt(getActivity(),"user_id"));
        String token=SharePreferenceUtil.getString(getActivity(),"token");
        // Anonymous requests carry only subject and page.
        if (isLogin){
            params.put("userid",userId);
            params.put("token",token);
        }
        params.put("subject","3");
        params.put("page",String.valueOf(page));
        ApiClient.getApiService().getCourseList(params).enqueue(new Callback<CourseLikEntity>() {
            @Override
            public void onResponse(Call<CourseLikEntity> call, Response<CourseLikEntity> response) {
                // An answer that comes after the page's views are gone is dropped.
                if (getView() == null) {
                    return;
                }
                // With no parsed body, only the refresh spinner is stopped and a toast is shown;
                // page and the list stay as they were.
                if (response.body()==null){
                    refreshLayout.finishRefresh(false);
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                if ("OK".equals(response.body().getResult())){
                    totalPage = response.body().getData().getLast_page();
                    // The field is written through GynecologyFragment.this because the parameter
                    // page shadows it; the server's page number wins over the one requested.
                    GynecologyFragment.this.page = response.body().getData().getCurrent_page();
                    dataList=response.body().getData().getData();
                    // Maps the server's type text to adapter item types: html becomes 1 and video
                    // becomes 4; rows of any other type are left unchanged.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getType().equals("html")){
                            dataList.get(i).setItemType(1);
                        }else if (dataList.get(i).getType().equals("video")){
                            dataList.get(i).setItemType(4);
                        }
                    }
                }else {
                    // Either of the two fixed expiry messages sends the user to log in again, and
                    // any other message is shown as a toast; in both cases dataList is cleared, so
                    // no rows are added.
                    if (response.body().getMsg().equals("Token已失效")||response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")){
                       restartLogin();
                    }else {
                       ToastUtil.showShortToast(response.body().getMsg());
                    }
                    dataList=null;
                }
                // Page 1 replaces the whole list and closes the pull-down spinner, while later
                // pages append. For example, current_page 2 of last_page 2 appends and marks no
                // more data, while 2 of 5 just closes the load-more spinner.
                if (GynecologyFragment.this.page == 1) {
                    adapter.setNewData(dataList);
                    refreshLayout.finishRefresh();
                    if (GynecologyFragment.this.page==totalPage){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    if (dataList != null) {
                        adapter.addData(dataList);
                    }
                    if (GynecologyFragment.this.page==totalPage){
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
                // Here page is the requested number, not the field. A failed page 3 puts the field
                // back to 2, so the next pull-up retries page 3; a failed page 1 leaves it at 1.
                if (page > 1) {
                    GynecologyFragment.this.page = page - 1;
                }
                // Both spinners are closed as failed because this one callback serves refresh and
                // load-more alike.
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
            }
        });
    }


    /**
     * The adapter is created before any data arrives; rows come in later through setNewData and
     * addData.
     */
    private void initAdapter() {
        adapter=new CourseLikAdapter(dataList);
        adapter.openLoadAnimation();
        courseLikRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Checks run in order: a logged-out user goes to login, a level-0 user gets the
                // upgrade dialog, and only other levels open the course.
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
                // View type 1 (html) opens BannerActivity with describe and image keys. Every
                // other type, video's 4 included, opens CourseVideoActivity with content, size and
                // thumb keys instead.
                if (adapter.getItemViewType(position)==1){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", GynecologyFragment.this.adapter.getData().get(position).getUrl());
                    bundle.putString("title", "美丽底蕴·美丽大学");
                    bundle.putString("head",GynecologyFragment.this.adapter.getData().get(position).getTitle());
                    bundle.putString("describe",GynecologyFragment.this.adapter.getData().get(position).getDescribe());
                    bundle.putString("image",String.valueOf(GynecologyFragment.this.adapter.getData().get(position).getThumb()));
                    bundle.putString("mediaid",String.valueOf(GynecologyFragment.this.adapter.getData().get(position).getMediaid()));
                    openActivity(getActivity(), BannerActivity.class,bundle);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", GynecologyFragment.this.adapter.getData().get(position).getUrl());
                    bundle.putString("title", "美丽底蕴·美丽大学");
                    bundle.putString("head",GynecologyFragment.this.adapter.getData().get(position).getTitle());
                    bundle.putString("content",GynecologyFragment.this.adapter.getData().get(position).getDescribe());
                    bundle.putString("size",String.valueOf(GynecologyFragment.this.adapter.getData().get(position).getReader()));
                    bundle.putString("mediaid",String.valueOf(GynecologyFragment.this.adapter.getData().get(position).getMediaid()));
                    bundle.putString("thumb",String.valueOf(GynecologyFragment.this.adapter.getData().get(position).getThumb()));
                    openActivity(getActivity(), CourseVideoActivity.class,bundle);

                }
            }
        });

    }

    /**
     * On each return to view, login and level are re-read so clicks follow the current account,
     * and a reload starts if the last answer left dataList null.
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

    /**
     * Kept empty because all loading starts from initView and onVisibilityChanged.
     */
    @Override
    protected void initData() {

    }

}
