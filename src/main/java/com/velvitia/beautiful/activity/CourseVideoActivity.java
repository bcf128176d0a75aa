/*
 * Plays one course video, lists recommended videos under it, and reports how long each video was
 * watched. Intent extras fill the player, the title bar and a header inside the list.
 * loadRecommendVideos asks for recommendations for the current mediaId and replaces recommendList
 * and the adapter data together. Tapping a recommendation switches the player to that video,
 * uploads the seconds spent on the previous mediaId, restarts the timer and reloads
 * recommendations. The member level from shared preferences decides whether a blocking layout and
 * an upgrade dialog appear. uploadStatistics sends each charm result either to bus events or to a
 * dialog through charmHandler, depending on firstPlay.
 */
package com.velvitia.beautiful.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.adapter.CourseVideoAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.BaseEntity;
import com.velvitia.beautiful.bean.StatisticsBean;
import com.velvitia.beautiful.bean.VideoRecommendEntity;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.myevent.CourseReadLengthEvent;
import com.velvitia.beautiful.event.myevent.HomeFgEvent;
import com.velvitia.beautiful.module.ImageLoader;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.EmDialog;
import com.velvitia.beautiful.view.SweetAlertDialog;
import com.velvitia.beautiful.view.TitleHeadLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseVideoActivity extends BaseActivity {

    private JZVideoPlayerStandard videoPlayer;
    private AutoRelativeLayout startLayout;
    private RecyclerView recyclerView;
    private TextView headTitleView;
    private TextView headSizeView;
    private TextView headContentView;
    /**
     * Shared by loadRecommendVideos and uploadStatistics; each clears it and refills it before its
     * request, so keys from one request do not carry into the other.
     */
    private Map<String, String> requestParams = new HashMap<String, String>();
    private CourseVideoAdapter adapter;
    /**
     * Starts null and is replaced only by a successful response with a non-null list; item clicks
     * index into it by position.
     */
    private List<VideoRecommendEntity.DataBean> recommendList;
    private String videoUrl;
    private String thumbUrl;
    private String title;
    private String headTitle;
    private String playCount;
    private String content;
    private String userId;
    private String token;
    private String mediaId;//课程视频ID
    /**
     * A value of 0 shows the upgrade dialog and the start layout; any other value hides that
     * layout.
     */
    private int memberLevel;//会员VIP等级

    private TitleHeadLayout titleBar;
    /**
     * Millisecond timestamps; their difference divided by 1000 gives whole seconds, e.g. 95,400 ms
     * becomes "95".
     */
    private long readStartTime = 0;
    private long readEndTime = 0;
    /**
     * True until a recommendation is tapped, and set back to true in onDestroy; it chooses how an
     * upload's charm result is delivered.
     */
    private boolean firstPlay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_video);
        disableFitsSystemWindows();//禁止顶部预留出状态栏位置

        //记录开始阅读时间
        this.readStartTime = System.currentTimeMillis();
        // The user id is stored as an int and turned into a string for the request parameters.
        userId = String.valueOf(SharePreferenceUtil.getInt(getApplicationContext(),"user_id"));
        token = SharePreferenceUtil.getString(getApplicationContext(),"token");
        LogUtil.e("user_id:" + userId);
        playCount = getIntent().getStringExtra("size");
        content = getIntent().getStringExtra("content");
        mediaId = getIntent().getStringExtra("mediaid");
        videoUrl = getIntent().getStringExtra("url");
        thumbUrl = getIntent().getStringExtra("thumb");
        title = getIntent().getStringExtra("title");
        headTitle = getIntent().getStringExtra("head");//标题
        titleBar = findViewById(R.id.title_bar);
        titleBar.setHeadShow();
        titleBar.setLeftIconShow();
        titleBar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        titleBar.setTitle(title);

        memberLevel = SharePreferenceUtil.getInt(getApplicationContext(),"level");

        videoPlayer = findViewById(R.id.course_video_player);

        startLayout = findViewById(R.id.course_video_start_rl);
        recyclerView = findViewById(R.id.course_video_recycler_view);

        // Inflated with the list's parent only for layout parameters and not attached; the adapter
        // adds it as a header below.
        View header = LayoutInflater.from(this).inflate(R.layout.video_recommend_head,
                (ViewGroup) recyclerView.getParent(), false);
        headTitleView = header.findViewById(R.id.video_head_title);
        headSizeView = header.findViewById(R.id.video_head_size);
        headContentView = header.findViewById(R.id.video_head_content);



        // A static library setting, so it applies to every player and is set before setUp.
        JZVideoPlayerStandard.SAVE_PROGRESS = false;
        // An empty player title is passed; the title is shown in the title bar instead.
        videoPlayer.setUp(
                videoUrl
                , JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
        ImageLoader.with(getApplicationContext()).load(thumbUrl).centerCrop().dontAnimate().placeholder(R.color.colorTextLight)
                .error(R.color.colorTextLight).into(videoPlayer.thumbImageView);
        // Static orientations the library uses when entering and leaving full screen.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Routes the player's back button through onBackPressed so the player gets the first
        // chance to handle it.
        videoPlayer.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // recommendList is still null here; data only arrives later through setNewData.
        adapter = new CourseVideoAdapter(R.layout.video_recommend_item, recommendList);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(header);
        // The first request uses the mediaid extra from the intent.
        loadRecommendVideos();

        headTitleView.setText(headTitle);
        headSizeView.setText("播放" + playCount);
        headContentView.setText(content);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stops the current playback before the player is set up with the new URL.
                JZVideoPlayerStandard.releaseAllVideos();
                headTitleView.setText(recommendList.get(position).getName());
                headSizeView.setText("播放" + recommendList.get(position).getReader());
                headContentView.setText(recommendList.get(position).getDescribe());
                videoPlayer.setUp(recommendList.get(position).getVideo_url(),
                        JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
                ImageLoader.with(getApplicationContext()).load(recommendList.get(position).getThumbnail()).centerCrop().dontAnimate().placeholder(R.color.colorTextLight)
                        .error(R.color.colorTextLight).into(videoPlayer.thumbImageView);
                titleBar.setTitle(recommendList.get(position).getName());
                // The member level is checked again for each selected video.
                if (memberLevel == 0) {
                    showUpgradeDialog();
                    startLayout.setVisibility(View.VISIBLE);
                } else {
                    startLayout.setVisibility(View.GONE);
                }
                // From now on upload results are shown through charmHandler as a dialog instead of
                // bus events.
                firstPlay = false;


                //记录阅读结束时间
                CourseVideoActivity.this.readEndTime = System.currentTimeMillis();
                // Watch time of the video just left: started at 10,000 ms and tapped at 70,500 ms
                // sends "60". Skipped when no id is known.
                if (!TextUtils.isEmpty(mediaId)) {
                    uploadStatistics("video", String.valueOf((readEndTime - readStartTime) / 1000), mediaId);
                }

                //记录开始阅读时间
                CourseVideoActivity.this.readStartTime = System.currentTimeMillis();
                // This must stay after the upload above, which needs the id of the video just
                // left. The recommendations are then asked for the video just selected.
                mediaId = String.valueOf(recommendList.get(position).getId());
                loadRecommendVideos();
            }
        });

        // While visible for non-members, taps on this layout show a toast instead of starting the
        // video.
        startLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                ToastUtil.showShortToast("只有开通会员才能观看课程视频");
            }
        });
    }

    /**
     * Clears fitsSystemWindows on the first child of the content frame so the layout reaches under
     * the status bar; the null check covers a content frame with no child.
     */
    private void disableFitsSystemWindows() {
        ViewGroup contentFrameLayout = findViewById(android.R.id.content);
        View parentView = contentFrameLayout.getChildAt(0);

        if (parentView != null) {
            parentView.setFitsSystemWindows(false);
        }
    }

    /**
     * The positive button opens MembersOpenedActivity; membership is read again in onResume when
     * this screen returns.
     */
    private void showUpgradeDialog() {
        new SweetAlertDialog.Builder(CourseVideoActivity.this)
                .setTitle("温馨提示")
                .setMessage("升级为美丽底蕴会员，就可以跟随我们的紧致运动视频每天打卡，让盆底肌更加紧致有力")
                .setPositiveButton("去升级会员", new SweetAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(getApplication(), MembersOpenedActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("再想想", new SweetAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the level on every resume lets a change made on another screen update the start
        // layout; the dialog shows on each resume while the level is 0.
        memberLevel = SharePreferenceUtil.getInt(getApplicationContext(), "level");
        if (memberLevel == 0) {
            showUpgradeDialog();
            startLayout.setVisibility(View.VISIBLE);
        } else {
            startLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request and result code must be 100; the level is then set to 1 locally without
        // reading preferences.
        if (requestCode == 100 && resultCode == 100) {
            memberLevel = 1;
            startLayout.setVisibility(View.GONE);
        }
    }

    private void loadRecommendVideos() {
        // Each call rebuilds the parameters from the current userId, token and mediaId.
        requestParams.clear();//加载前先清空集合
        requestParams.put("userid", userId);
        requestParams.put("token", token);
        requestParams.put("mediaid", mediaId);
        ApiClient.getApiService().getVideoRecommend(requestParams).enqueue(new Callback<VideoRecommendEntity>() {
            @Override
            public void onResponse(Call<VideoRecommendEntity> call, Response<VideoRecommendEntity> response) {

                // Retrofit gives a null body for unsuccessful HTTP responses, which ends here with
                // a toast.
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                if ("OK".equals(response.body().getResult())) {
                    // A null list leaves the adapter and recommendList on their previous data, so
                    // the two stay in step for the item click.
                    if (response.body().getData() != null) {
                        recommendList = response.body().getData();
                        adapter.setNewData(recommendList);
                    }
                } else {
                    // These two messages send the user back to login through restartLogin; any
                    // other message is shown as a toast.
                    if (response.body().getMsg().equals("Token已失效") ||
                            response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                        restartLogin();
                    } else {
                        ToastUtil.showShortToast(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoRecommendEntity> call, Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player used the back press itself, such as leaving full
        // screen, so the activity stays open.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback whenever the screen goes to the background.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        // Reset before the final upload so its charm result goes out as bus events rather than
        // through a dialog on this closing screen.
        firstPlay = true;
        readEndTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(mediaId)) {
            // The final watch time of the current video, measured from the last restart of the
            // timer.
            uploadStatistics("video", String.valueOf((readEndTime - readStartTime) / 1000), mediaId);
        }
        super.onDestroy();
    }

    /**
     * @param type   种类
     * @param length 时长
     * @param media  文章或者视频或者音贝ID
     */
    private void uploadStatistics(final String type, final String length, final String media) {
        // User id and token are read from preferences again on every upload.
        userId = String.valueOf(SharePreferenceUtil.getInt(this, "user_id"));
        token = SharePreferenceUtil.getString(this, "token");
        // Clearing removes the mediaid key left by loadRecommendVideos.
        requestParams.clear();//加载前先清空集合
        requestParams.put("userid", userId);
        requestParams.put("token", token);
        requestParams.put("type", type);
        requestParams.put("length", length);
        requestParams.put("media", media);
        ApiClient.getApiService().addStatistics(requestParams).enqueue(new Callback<BaseEntity<StatisticsBean>>() {
            @Override
            public void onResponse(Call<BaseEntity<StatisticsBean>> call, Response<BaseEntity<StatisticsBean>> response) {
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                } else {
                    if ("OK".equals(response.body().getResult())) {
                        LogUtil.e("统计：" + type + "   " + length + "   " + media);
                        if (response.body().getData() != null) {
                            LogUtil.e("魅力值：===========" + response.body().getData().getCharm());
                            // Only uploads made before any recommendation is tapped, or the one
                            // from onDestroy, post the charm value to the bus.
                            if (firstPlay) {
                                BusManager.getBus().post(new CourseReadLengthEvent().setInfo(response.body().getData().getCharm()));
                                BusManager.getBus().post(new HomeFgEvent());
                            } else {
                                // what 0 tells charmHandler to show the charm dialog, with the
                                // charm value carried in obj.
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = response.body().getData().getCharm();
                                charmHandler.sendMessage(msg);
                            }

                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEntity<StatisticsBean>> call, Throwable throwable) {
                // Upload failures are only logged; the user sees nothing.
                LogUtil.e(throwable.getMessage());
            }
        });
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread building the
     * activity.
     */
    private Handler charmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    EmDialog emDialog = new EmDialog();
                    emDialog.setText(1, "魅力值 +" + msg.obj);
                    // commitAllowingStateLoss lets the dialog be added even after the activity
                    // state has been saved.
                    getSupportFragmentManager().beginTransaction().add(emDialog, "cm_dialog").commitAllowingStateLoss();
                    break;
            }
        }
    };


}
