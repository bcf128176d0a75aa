/*
 * Builds a training course page: a banner carousel in the list header above a four-column grid of
 * course groups and their videos, filled by two independent API calls. loadBanners fills three
 * parallel banner lists and restarts the carousel. loadSportList rereads the login state and
 * rebuilds the flat sections list the adapter shows. Both are called together from loadData,
 * pull-to-refresh, a RecordFgEvent, and a page that becomes visible with an empty list. List taps
 * rely on the loggedIn and level values cached by the last loadSportList call, and banner taps
 * index the banner lists by carousel position.
 */
package com.velvitia.beautiful.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.activity.BannerActivity;
import com.velvitia.beautiful.activity.MembersOpenedActivity;
import com.velvitia.beautiful.activity.TrainWebInfoActivity;
import com.velvitia.beautiful.adapter.LikSportAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.BannerEntity;
import com.velvitia.beautiful.bean.LikSportListEntity;
import com.velvitia.beautiful.bean.LikSportSection;
import com.velvitia.beautiful.event.Subscribe;
import com.velvitia.beautiful.event.myevent.RecordFgEvent;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.GlideImageLoader;
import com.velvitia.beautiful.view.SweetAlertDialog;
import com.velvitia.beautiful.view.TitleHeadLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordFragment extends BaseFragment implements OnBannerListener {


    @BindView(R.id.record_lik_sport_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.title_bar)
    TitleHeadLayout title_bar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Displays sections directly; loadSportList rebuilds that same list object and hands it back
     * through setNewData.
     */
    private LikSportAdapter adapter;
    /**
     * Lives in the inflated list header, not in the fragment layout, so initView looks it up
     * instead of it being bound by id.
     */
    private Banner banner;



    private static String TAG = "RecordFragment";
    private String userId, token;
    /**
     * Reused by every loadSportList call and cleared first, so a logged-out request carries no id
     * or token left from an earlier one.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Flattened list: each group adds one header entry followed by one entry per video, in server
     * order.
     */
    private List<LikSportSection> sections = new ArrayList<>();

    /**
     * bannerImages, bannerUrls and banners are parallel lists: index i in each describes the same
     * banner, which OnBannerClick relies on.
     */
    private List<String> bannerImages = new ArrayList<>();
    private List<String> bannerUrls = new ArrayList<>();
    List<BannerEntity.DataBean> banners = new ArrayList<>();
    /**
     * Level and login flag as read by the last loadSportList call; the item click handler uses
     * them to choose between the upgrade dialog, the toast and login.
     */
    private int level;
    private boolean loggedIn = false;

    public static RecordFragment newInstance() {
        return new RecordFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_lik_sports;
    }

    @Override
    protected void initView() {
        title_bar.setTitle("晨曦盆底运动在线训练");
        // Pull-to-refresh reloads both parts, but only the sport list callbacks finish the
        // refresh, so the spinner tracks that request alone.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadBanners();
                loadSportList();
            }
        });

        // With no item animator, rebuilding the whole list through setNewData redraws it without
        // per-item change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The parent is passed only for layout parameters; the view is not attached here but is
        // added to the list as the adapter header below.
        View topView = LayoutInflater.from(getActivity()).inflate(R.layout.record_list_banner, (ViewGroup) recyclerView.getParent(), false);
        banner = topView.findViewById(R.id.record_banner);
        //每行4列的网格布局
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new LikSportAdapter(sections);
        adapter.setHeaderView(topView);
        recyclerView.setAdapter(adapter);
        /**
         * 条目子控件点击
         */
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes sections, so an enabled video opens the detail page with its
                // id, video and HTML addresses, thumbnail and name.
                if (sections.get(position).t.isEnable()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("url_id", sections.get(position).t.getId());
                    bundle.putString("url", sections.get(position).t.getVideo_url());
                    bundle.putString("html", sections.get(position).t.getHtml_url());
                    bundle.putString("thumb", sections.get(position).t.getThumbnail());
                    bundle.putString("title", sections.get(position).t.getName());
                    openActivity(getActivity(), TrainWebInfoActivity.class, bundle);
                } else {
                    // A locked item gives three outcomes: not logged in goes to toLogin,
                    // level 0 gets the upgrade dialog, and any other level gets a one-per-day
                    // toast.
                    if (loggedIn) {
                        if (level == 0) {
                            showUpgradeDialog();
                        } else {
                            ToastUtil.showShortToast("每天只能解锁一个训练课程，不要太着急哦");
                        }
                    } else {
                        toLogin();
                    }

                }
            }
        });

    }

    @Override
    protected void loadData() {
        // Fetches banners and the course list together; their callbacks run independently and can
        // arrive in either order.
        loadBanners();
        loadSportList();
    }

    @Subscribe
    public void onRecordEvent(RecordFgEvent event) {
        // Any RecordFgEvent, whatever its content, reloads both the banners and the list.
        if (event != null && event instanceof RecordFgEvent) {
            loadBanners();
            loadSportList();
        }
    }

    private void showUpgradeDialog() {

        // Shows a two-button dialog: the positive button opens MembersOpenedActivity, and both
        // buttons dismiss the dialog.
        new SweetAlertDialog.Builder(getContext())
                .setTitle("温馨提示")
                .setMessage("升级为晨曦会员，就可解锁全部盆底康复训练课程，坚持锻炼4周，就会让盆底肌紧致有力")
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
    }

    private void loadBanners() {
        ApiClient.getApiService().getBanner().enqueue(new Callback<BannerEntity>() {
            @Override
            public void onResponse(Call<BannerEntity> call, Response<BannerEntity> response) {
                // An answer that comes after the page's views are gone is dropped.
                if (getView() == null) {
                    return;
                }
                // With no body, such as a Retrofit reply that is not a success, the previous
                // banners stay in place and only a toast is shown.
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                // All three lists are cleared together to keep them aligned; a null data field
                // leaves them empty, and the carousel is then started with no images.
                bannerImages.clear();
                bannerUrls.clear();
                banners.clear();
                if (response.body().getData() != null) {
                    banners.addAll(response.body().getData());
                    for (int i = 0; i < banners.size(); i++) {
                        LogUtil.e("getBanner-----" + banners.get(i).getImage());
                        bannerImages.add(banners.get(i).getImage());
                        bannerUrls.add(banners.get(i).getUrl());
                    }

                }
                // The carousel is reconfigured and restarted after every reply with a body, so new
                // images replace old ones; slides change every 1500 ms.
                if (banner != null) {
                    //设置banner样式
                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    //设置图片加载器
                    banner.setImageLoader(new GlideImageLoader());
                    //设置图片集合
                    banner.setImages(bannerImages);
                    //设置banner动画效果
                    banner.setBannerAnimation(Transformer.Default);
                    //设置自动轮播
                    banner.isAutoPlay(true);
                    //设置轮播时间
                    banner.setDelayTime(1500);
                    //设置指示器位置
                    banner.setIndicatorGravity(BannerConfig.CENTER);
                    //设置点击监听
                    banner.setOnBannerListener(RecordFragment.this);
                    //开始轮播
                    banner.start();
                }
            }

            // Failures are ignored, and the carousel keeps whatever it showed before.
            @Override
            public void onFailure(Call<BannerEntity> call, Throwable t) {

            }
        });
    }

    private void loadSportList() {

        // Credentials are reread on every call, so a login or logout since the last load is picked
        // up by both the request and the click handler.
        userId = String.valueOf(SharePreferenceUtil.getInt(getActivity(), "user_id"));
        token = SharePreferenceUtil.getString(getActivity(), "token");
        level = SharePreferenceUtil.getInt(getActivity(), "level");
        loggedIn = SharePreferenceUtil.getBoolean(getActivity(), "islogin");
        params.clear();
        // Only a logged-in user sends userid and token; otherwise the request goes out with no
        // parameters.
        if (loggedIn) {
            params.put("userid", userId);
            params.put("token",token);
        }
        LogUtil.e(TAG + "-userid:" + userId);
        ApiClient.getApiService().getLikSportList(params).enqueue(new Callback<LikSportListEntity>() {
            @Override
            public void onResponse(Call<LikSportListEntity> call, Response<LikSportListEntity> response) {
                // An answer that comes after the page's views are gone is dropped.
                if (getView() == null) {
                    return;
                }
                // Finished before the body check, so the refresh spinner stops on server errors as
                // well as on success.
                refreshLayout.finishRefresh();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }

                // Only an exact "OK" result rebuilds the list; any other result is handled through
                // its message.
                if (response.body().getResult().equals("OK")) {
                    List<LikSportListEntity.DataBean> data = response.body().getData();
                    // Example: group A with 3 videos and group B with 2 give 7 entries: header A,
                    // its 3 videos, header B, its 2 videos. A null data list leaves sections
                    // empty.
                    sections.clear();
                    if (data != null) {

                        for (int i = 0; i < data.size(); i++) {
                            LikSportListEntity.DataBean group = data.get(i);
                            sections.add(new LikSportSection(true, group.getName(), group.getPercent(), group.getLevel()));
                            List<LikSportListEntity.DataBean.VideoBean> chapter = group.getVideo();
                            // A group whose video list is null adds only its header entry.
                            if (group.getVideo() != null) {
                                for (int m = 0; m < chapter.size(); m++) {
                                    sections.add(new LikSportSection(chapter.get(m)));
                                }
                            }

                        }
                    }
                    // sections is the list the adapter already holds, so this refreshes the grid
                    // with the rebuilt contents.
                    adapter.setNewData(sections);
                } else {
                    // The two session-expiry messages lead to restartLogin; any other message is
                    // shown as a toast, and the list keeps its old contents.
                    if (response.body().getMsg().equals("Token已失效") ||
                            response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                        restartLogin();
                    } else {
                        ToastUtil.showShortToast(response.body().getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<LikSportListEntity> call, Throwable t) {
                // A failure that comes after the page's views are gone is dropped.
                if (getView() == null) {
                    return;
                }
                // Passing false marks the refresh as failed, unlike the plain finish used when a
                // reply arrives.
                refreshLayout.finishRefresh(false);
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });

    }


    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // A page that becomes visible fetches only while the list is still empty, so switching
        // back does not reload existing data; autoplay resumes either way.
        if (isVisibleToUser) {
            if (sections.size() == 0) {
                loadBanners();
                loadSportList();
            }
            banner.startAutoPlay();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Carousel autoplay starts in onStart and is stopped again in onPause and onDestroy.
        banner.startAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        banner.stopAutoPlay();
    }


    /**
     * position indexes banners, bannerUrls and bannerImages alike. Types "system" and "none" do
     * nothing. Type "html" with a URL opens BannerActivity with that URL, a fixed title and the
     * image. Any other type does nothing.
     */
    @Override
    public void OnBannerClick(int position) {
        if (banners.get(position) != null) {
            if (banners.get(position).getType().equals("system")) {
                // 不跳转
            } else if (banners.get(position).getType().equals("none")) {
                // 不跳转
            } else if (banners.get(position).getType().equals("html")) {
                if (banners.get(position).getUrl() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", bannerUrls.get(position));
                    bundle.putString("title", "推荐文章");
                    bundle.putString("image", String.valueOf(bannerImages.get(position)));
                    openActivity(getActivity(), BannerActivity.class, bundle);
                }
            }
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }
}
