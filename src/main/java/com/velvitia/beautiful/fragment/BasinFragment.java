/*
 * Shows a paged list of course items for subject "2" in a RecyclerView inside a
 * SmartRefreshLayout, fetching pages from the course-list API. Pull-to-refresh restarts at page 1,
 * while load-more asks for the next page only while currentPage is below lastPage. A successful
 * response overwrites both counters, tags each item with a view type from its "type" string, and
 * then either replaces or appends the adapter data. The login flag and membership level are read
 * again from SharedPreferences before each load and whenever the page becomes visible. Those
 * values decide what an item click does: go to login, offer a membership upgrade, or open an html
 * or video detail screen.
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

public class BasinFragment extends BaseFragment {
    /**
     * Used as the prefix of the log line written in onFailure.
     */
    private static String TAG = "BasinFragment";
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.course_lik_rv)
    RecyclerView courseLikRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Stays 0 until the first refreshData sets it to 1.
     */
    private int currentPage = 0;
    /**
     * Starts at 0, so loadMore before any successful response only finishes the spinner, because 0
     * < 0 is false.
     */
    private int lastPage = 0;
    /**
     * A single map reused by every request, so loadPage must clear it first.
     */
    private Map<String, String> params = new HashMap<>();
    CourseLikAdapter adapter;
    /**
     * Holds the items of the latest response only, not the whole list. It is null before the first
     * success and after an error result, and onVisibilityChanged treats null as "reload needed".
     */
    List<CourseLikEntity.DataBeanX.DataBean> dataList;
    private boolean loggedIn;
    /**
     * Holds the stored "level" value; 0 stops items from opening and shows the upgrade dialog
     * instead.
     */
    private int is_star;

    @Override
    protected void initData() {
        // Read here so the click handler has values before the first response arrives.
        is_star = SharePreferenceUtil.getInt(getActivity(), "level");
        loggedIn = SharePreferenceUtil.getBoolean(getActivity(), "islogin");
        courseLikRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseLikRv.setHasFixedSize(true);
        // The adapter must exist before refreshData, because the response callback calls
        // setNewData and addData on it.
        initAdapter();
        initRefreshListeners();
        refreshData();

    }

    private void initRefreshListeners() {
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
        currentPage = 1;
        // Clears the no-more-data state that the previous list may have set, so load-more works
        // again after a refresh.
        refreshLayout.setNoMoreData(false);
        loadPage(currentPage);
    }
    private void loadMore(){
        // Both values are overwritten from each response, so this check uses the last server
        // answer, not a local count. A network failure puts currentPage back.
        if (currentPage < lastPage) {
            currentPage++;
            loadPage(currentPage);
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void loadPage(int page) {
        // Read again on every load so that a login or logout done elsewhere affects both this
        // request and later clicks.
        is_star = SharePreferenceUtil.getInt(getActivity(), "level");
        loggedIn = SharePreferenceUtil.getBoolean(getActivity(), "islogin");
        // Cleared so that userid and token from an earlier logged-in request are not sent after a
        // logout.
        params.clear();
        // The user id is stored as an int and sent as text.
        String stringUserId = String.valueOf(SharePreferenceUtil.getInt(getActivity(), "user_id"));
        String stringToken = SharePreferenceUtil.getString(getActivity(), "token");
        if (loggedIn) {
            params.put("userid", stringUserId);
            params.put("token", stringToken);
        }
        params.put("subject", "2");
        params.put("page", String.valueOf(page));

        ApiClient.getApiService().getCourseList(params).enqueue(new Callback<CourseLikEntity>() {
            @Override
            public void onResponse(Call<CourseLikEntity> call, Response<CourseLikEntity> response) {
                // An answer that comes after the page's views are gone is dropped.
                if (getView() == null) {
                    return;
                }
                // With no parsed body, only the refresh is ended as failed and a server-error
                // toast appears; the counters and the list stay as they were.
                if (response.body() == null) {
                    refreshLayout.finishRefresh(false);
                    ToastUtil.showShortToast("服务器错误");
                } else {
                    if ("OK".equals(response.body().getResult()) ) {
                        // The server's last_page is taken as the last page and current_page as the
                        // current page; the paging checks below rely on this mapping.
                        lastPage = response.body().getData().getLast_page();
                        currentPage = response.body().getData().getCurrent_page();
                        dataList = response.body().getData().getData();
                        // Maps "html" to item type 1 and "video" to item type 4 and leaves other
                        // types unchanged. The click handler treats type 1 as an html page and
                        // every other type as video.
                        for (int i = 0;i<dataList.size();i++){
                            if (dataList.get(i).getType().equals("html")){
                                dataList.get(i).setItemType(1);
                            }else if (dataList.get(i).getType().equals("video")){
                                dataList.get(i).setItemType(4);
                            }
                        }

                    } else {
                        // Either session-expired message starts a new login; any other message is
                        // shown as a toast. In both cases dataList becomes null, so a refresh
                        // empties the list and a load-more appends nothing.
                        if (response.body().getMsg().equals("Token已失效") || response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                            restartLogin(); //登录过期
                        }else {
                            ToastUtil.showShortToast(response.body().getMsg());
                        }
                        dataList = null;
                    }
                    // After a success, currentPage is the server's value; after an error result it
                    // is the page that was requested. For example, with lastPage 3 a load-more
                    // from page 2 gets current_page 3, appends the items and marks no more data,
                    // so the next loadMore sees 3 < 3 and stops.
                    if (currentPage == 1) {
                        adapter.setNewData(dataList);
                        refreshLayout.finishRefresh();
                        // A one-page result (current and last both 1) turns off load-more
                        // immediately.
                        if (currentPage == lastPage) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if(dataList!=null){
                            adapter.addData(dataList);
                        }
                        if (currentPage == lastPage) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<CourseLikEntity> call, Throwable t) {
                // A failure that comes after the page's views are gone is dropped.
                if (getView() == null) {
                    return;
                }
                LogUtil.e(TAG + "----" + t.getMessage());
                // Moves the counter back so the next pull-up asks for the same page again. For
                // example, if page 3 fails, currentPage becomes 2 and the next loadMore requests
                // 3. A failure on page 1 leaves it at 1.
                if (page > 1) {
                    currentPage = page - 1;
                }
                // Both spinners are ended because this one handler serves both refresh and
                // load-more requests.
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    private void initAdapter() {
        // dataList is still null here, so the adapter starts empty until the first response.
        adapter = new CourseLikAdapter(dataList);
        adapter.openLoadAnimation();
        courseLikRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                //未登录时去登录
                if (!loggedIn) {
                    toLogin();
                } else {
                    // Level 0 means no membership: the dialog either opens MembersOpenedActivity
                    // or just dismisses itself.
                    if (is_star == 0) {
                        new SweetAlertDialog.Builder(getContext())
                                .setTitle("温馨提示")
                                .setMessage("您不是青禾会员")
                                .setPositiveButton("去升级会员", new SweetAlertDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, int which) {
                                        // 确定
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), MembersOpenedActivity.class);
                                        getActivity().startActivity(intent);

                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("再想想", new SweetAlertDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                // 取消

                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        // The view type is the itemType set in loadPage. Type 1 opens the html
                        // page in BannerActivity and anything else opens CourseVideoActivity, and
                        // the two screens take different Bundle keys for the same fields.
                        int viewType = baseQuickAdapter.getItemViewType(i);
                        if (viewType == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", adapter.getData().get(i).getUrl());
                            bundle.putString("title", "青禾·青禾学院");
                             bundle.putString("head",adapter.getData().get(i).getTitle());
                            bundle.putString("describe",adapter.getData().get(i).getDescribe());
                            // String.valueOf turns a null thumbnail or media id into the text
                            // "null".
                            bundle.putString("image",String.valueOf(adapter.getData().get(i).getThumb()));
                            bundle.putString("mediaid",String.valueOf(adapter.getData().get(i).getMediaid()));
                            openActivity(getActivity(), BannerActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", adapter.getData().get(i).getUrl());
                            bundle.putString("title", "青禾·青禾学院");
                            bundle.putString("head",adapter.getData().get(i).getTitle());
                            bundle.putString("content", adapter.getData().get(i).getDescribe());
                            // The item's reader count is passed under the key "size".
                            bundle.putString("size",String.valueOf(adapter.getData().get(i).getReader()));
                            bundle.putString("mediaid",String.valueOf(adapter.getData().get(i).getMediaid()));
                            bundle.putString("thumb",String.valueOf(adapter.getData().get(i).getThumb()));
                            openActivity(getActivity(), CourseVideoActivity.class, bundle);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lik;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // On becoming visible the flags are read again, but the list is fetched only if it has
        // never loaded or the last result was an error. Switching back to a loaded tab does not
        // fetch again.
        if (visible) {
            is_star = SharePreferenceUtil.getInt(getActivity(), "level");
            loggedIn = SharePreferenceUtil.getBoolean(getActivity(), "islogin");
            if (dataList == null) {
                refreshData();
            }
        }
    }
}
