/*
 * Plays one training video, with its URL, thumbnail and title taken from the intent extras. When
 * playback reaches its natural end, uploadTraining reports the seconds since initData together
 * with url_id through addStatistics. On "OK" the activity posts TrainWebEvent carrying the
 * returned charm and HomeFgEvent when the response has data, always posts RecordFgEvent, and then
 * closes. The player and its user-action listener are static, so they are released in onPause and
 * cleared in onDestroy.
 */
package com.velvitia.beautiful.activity;

import android.os.Bundle;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.BaseEntity;
import com.velvitia.beautiful.bean.StatisticsBean;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.myevent.HomeFgEvent;
import com.velvitia.beautiful.event.myevent.RecordFgEvent;
import com.velvitia.beautiful.event.myevent.TrainWebEvent;
import com.velvitia.beautiful.module.ImageLoader;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays a training video (extras "url_id", "url", "thumb", "title"); when it completes the training
 * is reported with addStatistics, the charm goes to TrainWebInfoActivity, and Home and the programme reload.
 */
public class RecordSportVideoActivity extends BaseActivity {

    private TitleHeadLayout title_bar;
    private JZVideoPlayerStandard videoPlayer;
    /**
     * Sent as the media field; it is 0 when the url_id extra is missing.
     */
    private int urlId;
    /**
     * Set in initData; the reported length is measured from this moment.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_sport_video);
    }

    @Override
    public void initViews() {
        urlId = getIntent().getIntExtra("url_id", 0);
        title_bar = findViewById(R.id.title_bar);
        title_bar.setHeadShow();
        title_bar.setTitle(getIntent().getStringExtra("title"));
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        videoPlayer = findViewById(R.id.video_player);
        // A static setting, so turning off stored playback progress here also applies to any
        // player opened later.
        JZVideoPlayer.SAVE_PROGRESS = false;
        videoPlayer.setUp(getIntent().getStringExtra("url"), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
        // The thumbnail goes into the player's own thumbImageView; colorTextLight fills the view
        // while loading and on error.
        ImageLoader.with(getApplicationContext()).load(getIntent().getStringExtra("thumb")).centerCrop().dontAnimate()
                .placeholder(R.color.colorTextLight).error(R.color.colorTextLight).into(videoPlayer.thumbImageView);
    }

    @Override
    public void initData() {
        // Counting starts when the screen initialises, not when playback begins: opened at
        // 10:00:00 and finishing at 10:05:30 gives length "330".
        startTime = System.currentTimeMillis();
        // The listener is global to JZVideoPlayer; only ON_AUTO_COMPLETE triggers an upload, so
        // stopping or leaving early reports nothing.
        JZVideoPlayer.setJzUserAction(new JZUserAction() {
            @Override
            public void onEvent(int type, Object url, int screen, Object... objects) {
                if (type == JZUserAction.ON_AUTO_COMPLETE) {
                    uploadTraining(String.valueOf((System.currentTimeMillis() - startTime) / 1000));
                }
            }
        });
    }

    /**
     * Reports one finished training; type is "train", length is whole seconds, and media is the
     * video id.
     */
    private void uploadTraining(String length) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(SharePreferenceUtil.getInt(this, "user_id")));
        params.put("token", SharePreferenceUtil.getString(this, "token"));
        params.put("type", "train");
        params.put("length", length);
        params.put("media", String.valueOf(urlId));
        ApiClient.getApiService().addStatistics(params).enqueue(new Callback<BaseEntity<StatisticsBean>>() {
            @Override
            public void onResponse(Call<BaseEntity<StatisticsBean>> call, Response<BaseEntity<StatisticsBean>> response) {
                dismissLoading();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                } else if ("OK".equals(response.body().getResult())) {
                    // Data can be absent on success; then only RecordFgEvent is posted before the
                    // activity closes.
                    if (response.body().getData() != null) {
                        BusManager.getBus().post(new TrainWebEvent(response.body().getData().getCharm()));
                        BusManager.getBus().post(new HomeFgEvent());
                    }
                    BusManager.getBus().post(new RecordFgEvent());
                    // The activity closes only on "OK", so on an error the user stays on the video
                    // screen with a toast.
                    finish();
                } else if ("Token已失效".equals(response.body().getMsg()) || "会话过期，请重新登录在执行此操作。".equals(response.body().getMsg())) {
                    restartLogin();
                } else {
                    ToastUtil.showShortToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseEntity<StatisticsBean>> call, Throwable t) {
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press, for example by leaving full
        // screen, and the activity then stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the screen is paused, so playback never continues in the
        // background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        // Clears the static listener so later completions cannot call uploadTraining on this
        // destroyed activity.
        JZVideoPlayer.setJzUserAction(null);
        super.onDestroy();
    }
}
