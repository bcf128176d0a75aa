/*
 * Shows the page at the "url" extra in a WebView titled by the "title" extra. The read time starts
 * when initData() loads the page and ends in onDestroy(); it is reported only when a "mediaid"
 * extra is present. A successful report posts the value of getCharm() in a CourseReadLengthEvent,
 * then a HomeFgEvent, on the shared event bus.
 */
package com.velvitia.beautiful.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.BaseEntity;
import com.velvitia.beautiful.bean.StatisticsBean;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.myevent.CourseReadLengthEvent;
import com.velvitia.beautiful.event.myevent.HomeFgEvent;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A web article under the title bar. For a course article (with "mediaid") the seconds read are
 * reported on leaving, as CourseVideoActivity does for videos.
 */
public class BannerActivity extends BaseActivity {

    private TitleHeadLayout title_bar;
    private WebView bannerWeb;
    private String mediaId;
    private long readStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
    }

    @Override
    public void initViews() {
        mediaId = getIntent().getStringExtra("mediaid");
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
        bannerWeb = findViewById(R.id.banner_web);
        bannerWeb.getSettings().setJavaScriptEnabled(true);
        bannerWeb.getSettings().setDomStorageEnabled(true);
        // Wide viewport with overview mode zooms the page out to fit the screen width.
        bannerWeb.getSettings().setUseWideViewPort(true);
        bannerWeb.getSettings().setLoadWithOverviewMode(true);
        bannerWeb.getSettings().setDefaultTextEncodingName("utf-8");
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        bannerWeb.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        // The clock starts before loading, so the time measured includes page load time.
        readStartTime = System.currentTimeMillis();
        bannerWeb.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // isEmpty covers both a missing extra (null) and an empty one, so pages opened without a
        // media id report nothing.
        if (!TextUtils.isEmpty(mediaId)) {
            // Whole seconds, truncated: a page left after 95,400 ms reports "95", and one left
            // within the first second reports "0".
            long seconds = (System.currentTimeMillis() - readStartTime) / 1000;
            uploadStatistics(String.valueOf(seconds));
        }
        // The report is only queued above, so destroying the WebView here does not affect it;
        // super.onDestroy() then unregisters from the bus and closes the dialog.
        bannerWeb.destroy();
        super.onDestroy();
    }

    private void uploadStatistics(final String length) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(SharePreferenceUtil.getInt(this, "user_id")));
        params.put("token", SharePreferenceUtil.getString(this, "token"));
        params.put("type", "html");
        params.put("length", length);
        params.put("media", mediaId);
        ApiClient.getApiService().addStatistics(params).enqueue(new Callback<BaseEntity<StatisticsBean>>() {
            @Override
            public void onResponse(Call<BaseEntity<StatisticsBean>> call, Response<BaseEntity<StatisticsBean>> response) {
                // Events are posted only when the reply is OK and carries data; failures are only
                // logged, never shown, since the screen is already closing.
                if (response.body() != null && "OK".equals(response.body().getResult())
                        && response.body().getData() != null) {
                    BusManager.getBus().post(new CourseReadLengthEvent().setInfo(response.body().getData().getCharm()));
                    BusManager.getBus().post(new HomeFgEvent());
                }
            }

            @Override
            public void onFailure(Call<BaseEntity<StatisticsBean>> call, Throwable t) {
                LogUtil.e(t.getMessage());
            }
        });
    }
}
