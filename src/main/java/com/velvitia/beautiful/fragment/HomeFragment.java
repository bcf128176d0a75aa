/*
 * Drives the home screen: a three-column RecyclerView whose five inflated header views hold a
 * rotating banner, the user's level and coin panel with red-dot counters, two service tiles, a
 * recommended video and three course tiles. A refresh can start from the first load,
 * pull-to-refresh, a HomeFgEvent, or the page becoming visible before any home data has arrived.
 * Each refresh re-reads the login state from shared preferences, then sends separate Retrofit
 * requests for banners, user info and home data, and their callbacks fill the header views. Clicks
 * open activities or switch tabs and course pages on the host MainActivity, and lifecycle
 * callbacks stop the banner and release the video player.
 */
package com.velvitia.beautiful.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.activity.AuctionListActivity;
import com.velvitia.beautiful.activity.BannerActivity;
import com.velvitia.beautiful.activity.GymConsultActivity;
import com.velvitia.beautiful.activity.LikClickActivity;
import com.velvitia.beautiful.activity.LittleRoomActivity;
import com.velvitia.beautiful.activity.MainActivity;
import com.velvitia.beautiful.activity.RankingActivity;
import com.velvitia.beautiful.activity.RemindActivity;
import com.velvitia.beautiful.activity.TaskListActivity;
import com.velvitia.beautiful.adapter.HomeListAdapter;
import com.velvitia.beautiful.bean.BannerEntity;
import com.velvitia.beautiful.bean.HomeDataEntity;
import com.velvitia.beautiful.bean.KegelRecordEntity;
import com.velvitia.beautiful.bean.UserInfoEntity;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.Subscribe;
import com.velvitia.beautiful.event.myevent.HomeFgEvent;
import com.velvitia.beautiful.event.myevent.MineInfoEvent;
import com.velvitia.beautiful.module.ImageLoader;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.StringUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.GlideImageLoader;
import com.velvitia.beautiful.view.GridItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements View.OnClickListener, OnBannerListener {
    /**
     * Prefixes the log lines written by the user-info and home-data callbacks.
     */
    private static String TAG = "HomeFragment";
    @BindView(R.id.home_recycler_view)
    RecyclerView homeRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Keeps the five header views added in initView, so they appear above the grid items in the
     * order they are added.
     */
    private HomeListAdapter adapter;
//banner
    private Banner banner;

    /**
     * The header widgets are found once in initView and written later by bindUserInfo,
     * bindHomeData and the logged-out branch of loadUserInfo.
     */
    private TextView levelNameTv;
    private TextView levelNumTv;
    private TextView coinNumTv;
    private TextView charmNumTv;
    private TextView remindTv;
    private TextView remindClickTv;
    private TextView clockRemindTv;
    private TextView taskRemindTv;
    private TextView auctionRemindTv;
//进度
    private RoundCornerProgressBar levelProgress;
    private AutoRelativeLayout clockItem;
    private AutoRelativeLayout taskItem;
    private AutoRelativeLayout rankingItem;
    private AutoRelativeLayout roomItem;
    private AutoRelativeLayout auctionItem;

    private AutoRelativeLayout consultMoreRl;
    private JZVideoPlayerStandard recommendVideo;
    private ImageView recommendVideoStart;
    private ImageView recommendVideoBt;

    private ImageView coachIv;
    private ImageView doctorIv;
    private TextView coachTv;
    private TextView doctorTv;
//头布局
    private AutoLinearLayout loginLevelLl;

    private AutoRelativeLayout courseRl;
    private TextView courseTv;
    private TextView courseTv1;
    private TextView courseTv2;
    private ImageView courseIv;
    private ImageView courseIv1;
    private ImageView courseIv2;

    /**
     * These four fields copy shared-preference values and are re-read by refreshData and
     * onVisibilityChanged; requests and click checks use the copies.
     */
    private boolean isLogin = false;
    private String userId;
    private String token;
    private int level;
    /**
     * rank and total hold the kegel record whose date matches today's date string; only
     * loadKegelRecord writes them.
     */
    private int rank;
    private int total;

    private UserInfoEntity.UserInfo userInfo;
    /**
     * Stays null until a home-data response is bound; onVisibilityChanged reloads while it is
     * null, and the video button ignores taps while it is null because the player is only set up
     * in bindHomeData.
     */
    private HomeDataEntity.Data homeData;

    /**
     * One map is shared by loadUserInfo and loadKegelRecord, and each clears it before putting its
     * keys, so keys from one request do not carry into the other.
     */
    private Map<String, String> requestParams = new HashMap<>();
    /**
     * Set in onAttach and used by onClick for tab and course-page switches.
     */
    private MainActivity mainActivity;
//banner图片
    private List<String> bannerImages = new ArrayList<>();
    //banner跳转链接
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * banners, bannerImages and bannerUrls are filled in one loop, so one index names the same
     * entry in all three; OnBannerClick depends on this.
     */
    List<BannerEntity.DataBean> banners = new ArrayList<>();

    /**
     * Takes no arguments and puts nothing in a Bundle; the page loads everything it shows over the
     * network.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other host makes this cast throw ClassCastException
        // when the fragment attaches.
        this.mainActivity = (MainActivity) context;
    }

    @Override
    protected void initView() {
        // Grid items are laid out three per row, and the header views sit above them.
        homeRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        homeRecyclerView.addItemDecoration(new GridItemDecoration(getActivity(), R.drawable.decoration));
        adapter = new HomeListAdapter();
        adapter.openLoadAnimation();
        //banner布局
        View headerBanner = LayoutInflater.from(getActivity()).inflate(R.layout.home_list_banner, (ViewGroup) homeRecyclerView.getParent(), false);
        // Kept as a field because loadBanner configures it on each response, and onStart, onPause,
        // onDestroy and onVisibilityChanged start or stop its autoplay.
        banner = headerBanner.findViewById(R.id.home_banner);
        // 头部布局
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_lik_head, (ViewGroup) homeRecyclerView.getParent(), false);
        //提示信息
        levelNameTv = headerView.findViewById(R.id.level_name_tv);
        levelNumTv = headerView.findViewById(R.id.level_num_tv);
        coinNumTv = headerView.findViewById(R.id.coin_num_tv);
        charmNumTv = headerView.findViewById(R.id.bt_num_tv);
        remindTv = headerView.findViewById(R.id.remind_tv);
        remindClickTv = headerView.findViewById(R.id.remind_click_tv);
        //等级栏
        loginLevelLl = headerView.findViewById(R.id.login_level_ll);
        //进度条
        levelProgress = headerView.findViewById(R.id.level_progress);
        //小圆点
        clockRemindTv = headerView.findViewById(R.id.lik_clock_remind);
        taskRemindTv = headerView.findViewById(R.id.lik_task_remind);
        auctionRemindTv = headerView.findViewById(R.id.lik_auction_remind);
        //点击窗口
        clockItem = headerView.findViewById(R.id.lik_clock_item);
        taskItem = headerView.findViewById(R.id.lik_task_item);
        rankingItem = headerView.findViewById(R.id.lik_ranking_item);
        roomItem = headerView.findViewById(R.id.lik_room_item);
        auctionItem = headerView.findViewById(R.id.lik_auction_item);
        //设置监听
        clockItem.setOnClickListener(this);
        // Header clicks go to onClick, which switches on the view id. The two service images in
        // the foot view get their own listeners in bindHomeData instead, because those listeners
        // need the loaded service titles.
        taskItem.setOnClickListener(this);
        rankingItem.setOnClickListener(this);
        roomItem.setOnClickListener(this);
        remindClickTv.setOnClickListener(this);
        auctionItem.setOnClickListener(this);
        //底部两个图标
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.home_list_foot, (ViewGroup) homeRecyclerView.getParent(), false);
       //图标
        coachIv = footView.findViewById(R.id.home_coach_iv);
        doctorIv = footView.findViewById(R.id.home_doctor_iv);
       //对应文字
        coachTv = footView.findViewById(R.id.home_coach_tv);
        doctorTv = footView.findViewById(R.id.home_doctor_tv);
       //推荐视频布局
        View videoView = LayoutInflater.from(getActivity()).inflate(R.layout.home_recommed_video, (ViewGroup) homeRecyclerView.getParent(), false);
        recommendVideo = videoView.findViewById(R.id.recommend_video);
        recommendVideoStart = videoView.findViewById(R.id.recommend_video_start);
        recommendVideoBt = videoView.findViewById(R.id.recommend_video_bt);
        consultMoreRl = videoView.findViewById(R.id.consult_more_rl);
        // Both go to onClick; the video button only starts playback once bindHomeData has set up
        // the player.
        recommendVideoBt.setOnClickListener(this);
        consultMoreRl.setOnClickListener(this);
        //课程布局
        View courseView = LayoutInflater.from(getActivity()).inflate(R.layout.home_recommed_head, (ViewGroup) homeRecyclerView.getParent(), false);

        courseRl = courseView.findViewById(R.id.home_course_rl);
        courseTv = courseView.findViewById(R.id.home_course_tv);
        courseTv1 = courseView.findViewById(R.id.home_course_tv_1);
        courseTv2 = courseView.findViewById(R.id.home_course_tv_2);
        courseIv = courseView.findViewById(R.id.home_course_iv);
        courseIv1 = courseView.findViewById(R.id.home_course_iv_1);
        courseIv2 = courseView.findViewById(R.id.home_course_iv_2);
        // The course row and the three course images each open a different course page index in
        // onClick.
        courseRl.setOnClickListener(this);
        courseIv.setOnClickListener(this);
        courseIv1.setOnClickListener(this);
        courseIv2.setOnClickListener(this);

        // The order of adding is the order on screen: banner, level panel, service tiles, video,
        // courses.
        adapter.addHeaderView(headerBanner);
        adapter.addHeaderView(headerView);
        adapter.addHeaderView(footView);
        adapter.addHeaderView(videoView);
        adapter.addHeaderView(courseView);
        homeRecyclerView.setAdapter(adapter);
        // Pull-to-refresh runs the same refreshData path, and the spinner is closed only in
        // loadHomeData's callbacks.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//refreshlayout刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }

        });
    }

    @Subscribe
    public void onHomeFgEvent(HomeFgEvent event) {
        if (event != null && event instanceof HomeFgEvent) {
            refreshData();
        }
    }

    @Override
    protected void loadData() {
        refreshData();
    }

    private void refreshData() {
        // Each refresh of this page also posts a MineInfoEvent on the bus, so that event's
        // subscribers are told every time.
        BusManager.getBus().post(new MineInfoEvent());
        // The preferences must be read before the loads, because loadUserInfo chooses its branch
        // on isLogin and sends userId and token. The stored int id is turned into a string for the
        // request map.
        userId = String.valueOf(SharePreferenceUtil.getInt(getActivity(), "user_id"));
        token = SharePreferenceUtil.getString(getActivity(), "token");
        isLogin = SharePreferenceUtil.getBoolean(getActivity(), "islogin");
        level = SharePreferenceUtil.getInt(getActivity(), "level");
        // The three requests are queued one after another, but they finish on their own and in any
        // order; each callback fills only its own views.
        loadBanner();
        loadUserInfo();
        loadHomeData();
    }
    private void loadBanner() {
        ApiClient.getApiService().getBanner().enqueue(new Callback<BannerEntity>() {
            @Override
            public void onResponse(Call<BannerEntity> call, Response<BannerEntity> response) {
                // An answer that comes after the page's views are gone is dropped.
                if (getView() == null) {
                    return;
                }
                // A response with no body shows a toast and keeps the lists and banner as they
                // were.
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                // All three lists are cleared before filling, so a refresh replaces the banner
                // entries instead of adding to them; a null data list leaves the banner with no
                // images.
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
                // The banner is set up again on every response; setImages followed by start shows
                // the new image list, and pages change automatically every 1500 ms.
                if (banner != null) {
                    //指示器样式
                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    //图片加载器
                    banner.setImageLoader(new GlideImageLoader());
                    //设置图片
                    banner.setImages(bannerImages);
                    //轮播动画设置
                    banner.setBannerAnimation(Transformer.Default);
                    //banner轮播设置
                    banner.isAutoPlay(true);
                    //每一张动画的持续时间
                    banner.setDelayTime(1500);
                    //设置球状的位置
                    banner.setIndicatorGravity(BannerConfig.CENTER);
                    //点击监听
                    banner.setOnBannerListener(HomeFragment.this);
                    banner.start();
                }
            }

            @Override
            public void onFailure(Call<BannerEntity> call, Throwable t) {
                // A failure is only logged, and the banner keeps whatever it showed before.
                LogUtil.e("getBanner----" + t.getMessage());
            }
        });
    }
    private void loadUserInfo() {
        // A logged-in user sees the level row, and the request sends the id and token read in
        // refreshData.
        if (isLogin) {
            loginLevelLl.setVisibility(View.VISIBLE);
            requestParams.clear();
            requestParams.put("userid", userId);
            requestParams.put("token", token);
            //服务器上获取用户信息
            ApiClient.getApiService().getUserInfo(requestParams).enqueue(new Callback<UserInfoEntity>() {
                @Override
                public void onResponse(Call<UserInfoEntity> call, Response<UserInfoEntity> response) {
                    // An answer that comes after the page's views are gone is dropped.
                    if (getView() == null) {
                        return;
                    }
                    if (response.body() == null) {
                        ToastUtil.showShortToast("服务器错误");
                        return;
                    }
                    // A result of "OK" binds the user data. A non-OK result whose message equals
                    // either of the two fixed texts calls restartLogin, and any other message is
                    // shown as a toast.
                    if ("OK".equals(response.body().getResult())) {
                        LogUtil.e(TAG + "+====UserInfo" + response.body().getData());
                        userInfo = response.body().getData();
                        bindUserInfo();
                    } else if (response.body().getMsg().equals("Token已失效") || response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                        restartLogin();
                    } else {
                        ToastUtil.showShortToast(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<UserInfoEntity> call, Throwable t) {
                    ToastUtil.showShortToast("服务器错误，请稍后重试");
                }
            });
        } else {
            // Without login the panel is reset to zero values, and the level row and the clock and
            // task dots are hidden. The auction dot is left alone because it comes from home data.
            remindTv.setText("注册获得美丽币，拥有永久数字资产");
            loginLevelLl.setVisibility(View.GONE);
            charmNumTv.setText("今日魅力 0");
            coinNumTv.setText("美丽币 0 枚");
            clockRemindTv.setVisibility(View.GONE);
            taskRemindTv.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the kegel records for today's date string and keeps the rank and total of today's
     * entry.
     */
    private void loadKegelRecord() {
        requestParams.clear();
        requestParams.put("userid", userId);
        requestParams.put("token", token);
        // The same StringUtil.getTime() value is compared with the first ten characters of each
        // record's time in the response loop below.
        requestParams.put("date", StringUtil.getTime());
        //服务器数据
        ApiClient.getApiService().getKegelRecords(requestParams).enqueue(new Callback<KegelRecordEntity>() {
            @Override
            public void onResponse(Call<KegelRecordEntity> call, Response<KegelRecordEntity> response) {
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                if ("OK".equals(response.body().getResult())) {
                    if (response.body().getData() != null) {
                        // The first record whose time starts with today's date sets rank and total
                        // and returns at once. Each non-matching record before it sets both to 0,
                        // so with no match they end at 0. For example, records for yesterday and
                        // today give 0, 0, then today's values. An empty list leaves both as they
                        // were.
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            if (response.body().getData().get(i).getTime().substring(0, 10).equals(StringUtil.getTime())) {
                                rank = response.body().getData().get(i).getRank();
                                total = response.body().getData().get(i).getTotal();
                                return;
                            } else {
                                rank = 0;
                                total = 0;
                            }
                        }
                    } else {
                        rank = 0;
                        total = 0;
                    }
                }
            }

            @Override
            public void onFailure(Call<KegelRecordEntity> call, Throwable t) {
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    private void loadHomeData() {
        ApiClient.getApiService().getHomeData().enqueue(new Callback<HomeDataEntity>() {
            @Override
            public void onResponse(Call<HomeDataEntity> call, Response<HomeDataEntity> response) {
                // An answer that comes after the page's views are gone is dropped.
                if (getView() == null) {
                    return;
                }
                // The spinner is closed before the body check, so a response without a body still
                // ends the refresh, reported as a success.
                refreshLayout.finishRefresh(true);
                if (response.body() == null) {
                    return;
                }
                LogUtil.e(TAG + "+getRecord" + response.body().getResult());
                // The same result handling as loadUserInfo: "OK" binds, the two fixed messages
                // call restartLogin, and anything else shows a toast.
                if ("OK".equals(response.body().getResult())) {
                    bindHomeData(response.body().getData());
                } else if (response.body().getMsg().equals("Token已失效") || response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                    restartLogin();
                } else {
                    ToastUtil.showShortToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<HomeDataEntity> call, Throwable t) {
                // A failure that comes after the page's views are gone is dropped.
                if (getView() == null) {
                    return;
                }
                // A network failure ends the refresh reported as failed and shows a toast.
                refreshLayout.finishRefresh(false);
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here, such as the foot view's service images, fall to the default case
        // and do nothing.
        switch (view.getId()) {
            case R.id.consult_more_rl:
                mainActivity.switchToRecordTab();
                break;
            case R.id.home_course_rl:
                // The course row opens page 0, and the three course images open pages 1, 2 and 3
                // in order.
                mainActivity.showCoursePage(0);
                break;
            case R.id.home_course_iv:
                mainActivity.showCoursePage(1);
                break;
            case R.id.home_course_iv_1:
                mainActivity.showCoursePage(2);
                break;
            case R.id.home_course_iv_2:
                mainActivity.showCoursePage(3);
                break;
            case R.id.lik_clock_item:
                // The clock and task items need login and send the user to toLogin otherwise; the
                // auction, ranking, room and remind items open without a login check.
                if (isLogin) {
                    getActivity().startActivity(new Intent(getActivity(), LikClickActivity.class));
                } else {
                    toLogin();
                }
                break;
            case R.id.lik_task_item:
                if (isLogin) {
                    // Called on the activity, so the result for code 272 goes to the host
                    // activity's onActivityResult, not to this fragment.
                    getActivity().startActivityForResult(new Intent(getActivity(), TaskListActivity.class), 272);
                } else {
                    toLogin();
                }
                break;
            case R.id.lik_auction_item:
                getActivity().startActivity(new Intent(getActivity(), AuctionListActivity.class));
                break;
            case R.id.lik_ranking_item:
                getActivity().startActivity(new Intent(getActivity(), RankingActivity.class));
                break;
            case R.id.lik_room_item:
                getActivity().startActivity(new Intent(getActivity(), LittleRoomActivity.class));
                break;
            case R.id.remind_click_tv:
                getActivity().startActivity(new Intent(getActivity(), RemindActivity.class));
                break;
            case R.id.recommend_video_bt:
                // Playback starts only once homeData exists, because the player gets its URL in
                // bindHomeData. The button and cover image are hidden so the player takes their
                // place.
                if (homeData != null) {
                    recommendVideoBt.setVisibility(View.GONE);
                    recommendVideoStart.setVisibility(View.GONE);
                    recommendVideo.setVisibility(View.VISIBLE);
                    recommendVideo.startVideo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the data first, so onVisibilityChanged and the video button see it as loaded. The
     * method expects at least two service entries and three course entries, since it reads fixed
     * indexes and List.get throws on a shorter list.
     */
    private void bindHomeData(final HomeDataEntity.Data data) {
        homeData = data;
        if (auctionRemindTv != null) {
            // Auction count 0 hides the dot, a count above 99 shows "99+", and any other count is
            // shown as is; for example 150 gives "99+" and 7 gives "7".
            if (data.getAuction() == 0) {
                auctionRemindTv.setVisibility(View.GONE);
            } else {
                auctionRemindTv.setVisibility(View.VISIBLE);
                if (data.getAuction() > 99) {
                    auctionRemindTv.setText("99+");
                } else {
                    auctionRemindTv.setText("" + data.getAuction());
                }
            }
        }
        coachTv.setText(data.getService().get(0).getTitle());
        doctorTv.setText(data.getService().get(1).getTitle());

        // These listeners capture this call's data and are replaced on each bind. Category 0 with
        // service entry 0's title is for the coach tile, and category 1 with entry 1's title is
        // for the doctor tile.
        coachIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("category", 0);
                    bundle.putString("title", data.getService().get(0).getTitle());
                    openActivity(getActivity(), GymConsultActivity.class, bundle);
                } else {
                    toLogin();
                }
            }
        });
        doctorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("category", 1);
                    bundle.putString("title", data.getService().get(1).getTitle());
                    openActivity(getActivity(), GymConsultActivity.class, bundle);
                } else {
                    toLogin();
                }
            }
        });
        // Every image here uses the same drawable as placeholder and error image, is
        // center-cropped and gets 20-pixel rounded corners.
        ImageLoader.with(context).load(data.getService().get(0).getImage()).placeholder(R.drawable.home_lik_bg_2).error(R.drawable.home_lik_bg_2).centerCrop().transform(new RoundedCorners(20)).dontAnimate().into(coachIv);
        ImageLoader.with(context).load(data.getService().get(1).getImage()).placeholder(R.drawable.home_lik_bg_2).error(R.drawable.home_lik_bg_2).centerCrop().transform(new RoundedCorners(20)).dontAnimate().into(doctorIv);

        courseTv.setText(data.getCourse().get(0).getTitle());
        courseTv1.setText(data.getCourse().get(1).getTitle());
        courseTv2.setText(data.getCourse().get(2).getTitle());
        ImageLoader.with(context).load(data.getCourse().get(0).getImage()).placeholder(R.drawable.home_lik_bg_2).error(R.drawable.home_lik_bg_2).centerCrop().transform(new RoundedCorners(20)).dontAnimate().into(courseIv);
        ImageLoader.with(context).load(data.getCourse().get(1).getImage()).placeholder(R.drawable.home_lik_bg_2).error(R.drawable.home_lik_bg_2).centerCrop().transform(new RoundedCorners(20)).dontAnimate().into(courseIv1);
        ImageLoader.with(context).load(data.getCourse().get(2).getImage()).placeholder(R.drawable.home_lik_bg_2).error(R.drawable.home_lik_bg_2).centerCrop().transform(new RoundedCorners(20)).dontAnimate().into(courseIv2);

        // The flag is set before setUp. The player is set up in list-screen mode with an empty
        // title, and its cover is loaded into recommendVideoStart, which stays shown until the
        // video button is tapped.
        recommendVideo.SAVE_PROGRESS = false;
        recommendVideo.setUp(data.getVideo().getVideo().toString(), JZVideoPlayer.SCREEN_WINDOW_LIST, "");
        ImageLoader.with(context).load(data.getVideo().getImage()).placeholder(R.drawable.home_lik_bg_2).error(R.drawable.home_lik_bg_2).centerCrop().transform(new RoundedCorners(20)).dontAnimate().into(recommendVideoStart);
    }

    private void bindUserInfo() {
        if (userInfo != null) {
            ((MainActivity) getActivity()).updateUnreadCount(userInfo.getNotice());
            // The task dot follows the same rule as the auction dot: 0 hides it, and above 99
            // shows "99+".
            if (userInfo.getReddot().getTask() == 0) {
                taskRemindTv.setVisibility(View.GONE);
            } else {
                taskRemindTv.setVisibility(View.VISIBLE);
                if (userInfo.getReddot().getTask() > 99) {
                    taskRemindTv.setText("99+");
                } else {
                    taskRemindTv.setText("" + userInfo.getReddot().getTask());
                }
            }
            if (userInfo.getReddot().isKegel()) {
                clockRemindTv.setVisibility(View.VISIBLE);
            } else {
                clockRemindTv.setVisibility(View.GONE);
            }
            // Membership is written to preferences as level 1 or 0 and read back into the field,
            // so the stored value and the field agree for later refreshes.
            if (userInfo.isMembership()) {
                SharePreferenceUtil.putInt(getActivity(), "level", 1);
            } else {
                SharePreferenceUtil.putInt(getActivity(), "level", 0);
            }
            level = SharePreferenceUtil.getInt(getActivity(), "level");
            if (level == 0) {
                remindTv.setText("加入晨曦会员，尊享魅力双倍加速特权");
            } else {
                remindTv.setText("您是晨曦会员，魅力双倍加速获取中");
            }
            levelNameTv.setText("等级：" + userInfo.getLevelname());
            // Level ids 1 to 4 set the bar's maximum to 1000, 5000, 20000 or 50000 and fill it
            // with the experience; for example, id 2 with 1200 experience shows "1200/5000". Id 5
            // always shows a full 50000 bar. Any other id leaves the text and bar as they were.
            switch (userInfo.getLevelid()) {
                case 1:
                    levelNumTv.setText(userInfo.getExperience() + "/1000");
                    levelProgress.setMax(1000);
                    levelProgress.setProgress(Float.valueOf(userInfo.getExperience()));
                    break;
                case 2:
                    levelNumTv.setText(userInfo.getExperience() + "/5000");
                    levelProgress.setMax(5000);
                    levelProgress.setProgress(Float.valueOf(userInfo.getExperience()));
                    break;
                case 3:
                    levelNumTv.setText(userInfo.getExperience() + "/20000");
                    levelProgress.setMax(20000);
                    levelProgress.setProgress(Float.valueOf(userInfo.getExperience()));
                    break;
                case 4:
                    levelNumTv.setText(userInfo.getExperience() + "/50000");
                    levelProgress.setMax(50000);
                    levelProgress.setProgress(Float.valueOf(userInfo.getExperience()));
                    break;
                case 5:
                    levelNumTv.setText(userInfo.getExperience() + "/50000");
                    levelProgress.setMax(50000);
                    levelProgress.setProgress(50000);
                    break;
                default:
                    break;
            }
            charmNumTv.setText("今日魅力 " + userInfo.getCharm());
            coinNumTv.setText("美丽币 " + userInfo.getMlb() + " 枚");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay resumes whenever the fragment starts, and onPause stops it.
        banner.startAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        banner.stopAutoPlay();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            userId = String.valueOf(SharePreferenceUtil.getInt(getActivity(), "user_id"));
            token = SharePreferenceUtil.getString(getActivity(), "token");
            level = SharePreferenceUtil.getInt(getActivity(), "level");
            isLogin = SharePreferenceUtil.getBoolean(getActivity(), "islogin");
            banner.startAutoPlay();
            if (homeData == null) {
                refreshData();
            }
        } else {
            // On hiding, a video that is currently playing is released, and the cover and button
            // come back.
            if (recommendVideo != null && recommendVideo.isCurrentPlay()) {
                recommendVideoBt.setVisibility(View.VISIBLE);
                recommendVideoStart.setVisibility(View.VISIBLE);
                recommendVideo.setVisibility(View.GONE);
                JZVideoPlayerStandard.releaseAllVideos();
            }
        }
    }

    /**
     * Gives other code the player instance that bindHomeData sets up.
     */
    public JZVideoPlayerStandard getVideoPlayer(){
        return recommendVideo;
    }
    @Override
    public void onPause() {
        // Every pause releases all players and puts back the cover and button, so playback never
        // goes on behind another screen.
        super.onPause();
        banner.stopAutoPlay();
        JZVideoPlayerStandard.releaseAllVideos();
        recommendVideoBt.setVisibility(View.VISIBLE);
        recommendVideoStart.setVisibility(View.VISIBLE);
        recommendVideo.setVisibility(View.GONE);
    }

    @Override
    public void OnBannerClick(int position) {
        // Entries of type "system" or "none" do nothing, and only "html" entries with a non-null
        // URL open BannerActivity. That screen receives the URL and image at the clicked index and
        // a fixed title. Other types are ignored.
        if (banners.get(position) != null && !banners.get(position).getType().equals("system") && !banners.get(position).getType().equals("none")) {
            if (banners.get(position).getType().equals("html")) {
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
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return true;
    }


}
