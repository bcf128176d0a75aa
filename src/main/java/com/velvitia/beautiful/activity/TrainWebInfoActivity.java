/*
 * Shows a training page in a WebView and, once it has loaded without error, offers a button that
 * opens RecordSportVideoActivity with the extras this screen was started with. initViews reads the
 * intent extras, binds the views, configures the WebView and loads the html extra as an address.
 * The WebViewClient and the chrome client then drive the loading indicator, the progress bar and
 * the error view. The loadFailed flag is shared between the two error callbacks, onPageFinished
 * and the retry tap. TrainWebEvent posts are routed through messageHandler to show a charm dialog.
 */
package com.velvitia.beautiful.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.event.Subscribe;
import com.velvitia.beautiful.event.myevent.TrainWebEvent;
import com.velvitia.beautiful.view.EmDialog;
import com.velvitia.beautiful.view.TitleHeadLayout;
import com.zhy.autolayout.AutoLinearLayout;

public class TrainWebInfoActivity extends BaseActivity {

    /**
     * Copied from the intent in initViews; all but html are forwarded by onViewClicked, while html
     * is only the address the WebView loads.
     */
    private String html;
    private String url;
    private String title;
    private String thumb;
    private int urlId;
    /**
     * Set by either onReceivedError overload and read in onPageFinished; only the retry tap on
     * loading_error clears it, so once set it stays set across later page loads until that tap.
     */
    private boolean loadFailed = false;
    @BindView(R.id.title_bar)
    TitleHeadLayout title_bar;
    @BindView(R.id.banner_wb_train)
    WebView bannerWbTrain;
    @BindView(R.id.web_progressbar_train)
    ProgressBar webProgressbarTrain;
    @BindView(R.id.start_train_btn)
    Button startTrainBtn;
    @BindView(R.id.loading_error)
    AutoLinearLayout loading_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_web_info);
    }

    @Override
    public void initData() {

    }

    @Subscribe
    public void onTrainWebEvent(TrainWebEvent event) {
        // A null event is dropped; otherwise the charm value is sent as message 0, so the dialog
        // is built by messageHandler on the looper of the thread that constructed the activity.
        if (event == null) {
            return;
        }
        if (event instanceof TrainWebEvent) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = event.getCharm();
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void initViews() {
        urlId = getIntent().getIntExtra("url_id", 0);
        url = getIntent().getStringExtra("url");
        html = getIntent().getStringExtra("html");
        thumb = getIntent().getStringExtra("thumb");
        title = getIntent().getStringExtra("title");
        // Must run before any bound field is touched, since the @BindView fields stay null until
        // ButterKnife fills them here.
        ButterKnife.bind(this);
        title_bar.setHeadShow();
        title_bar.setTitle(title);
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        bannerWbTrain.getSettings().setJavaScriptEnabled(true);
        bannerWbTrain.getSettings().setDomStorageEnabled(true);
        bannerWbTrain.getSettings().setBlockNetworkImage(false);
        bannerWbTrain.setDrawingCacheEnabled(false);

        //5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bannerWbTrain.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        bannerWbTrain.getSettings().setUseWideViewPort(true);
        bannerWbTrain.getSettings().setLoadWithOverviewMode(true);                                  //缩放至屏幕的大小
        bannerWbTrain.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);            //设置缓存模式
        bannerWbTrain.getSettings().setDefaultTextEncodingName("utf-8");
        bannerWbTrain.setWebChromeClient(new WebChromeProgressClient());
        bannerWbTrain.setWebViewClient(webViewClient);
        // Loads the html extra, not url; url is only passed on to the next screen.
        bannerWbTrain.loadUrl(html);
        loading_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag before reload lets the next onPageFinished show the page again
                // if the retry succeeds.
                loadFailed = false;
                bannerWbTrain.reload();
            }
        });
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Keeps every navigation inside this WebView; returning true tells the WebView the
            // request has already been handled here.
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The older code-based overload and the newer request-based overload both mark
            // failure, so either callback path sends onPageFinished to the error view.
            loadFailed = true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            loadFailed = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Success shows the page and the start button; failure shows loading_error and hides
            // both the page and the button.
            if (!loadFailed) {
                loading_error.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                startTrainBtn.setVisibility(View.VISIBLE);
            }else {
                loading_error.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                startTrainBtn.setVisibility(View.GONE);
            }
            dismissLoading();

        }
    };

    public class WebChromeProgressClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value reshows it if hidden and sets it, e.g. 40
            // makes a bar hidden by an earlier 100 visible again at 40.
            if (newProgress == 100) {
                webProgressbarTrain.setVisibility(View.GONE);
            } else {
                if (webProgressbarTrain.getVisibility() == View.GONE)
                    webProgressbarTrain.setVisibility(View.VISIBLE);
                webProgressbarTrain.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @OnClick(R.id.start_train_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_train_btn:
                Bundle bundle = new Bundle();
                // html is not forwarded; the next screen receives the id, url, thumb and title.
                bundle.putInt("url_id", urlId);
                bundle.putString("url", url);
                bundle.putString("thumb", thumb);
                bundle.putString("title", title);
                jumpTo(RecordSportVideoActivity.class, bundle);
                break;
        }
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // msg.obj is the charm value from the event, giving text such as 魅力值 +5 for a
                    // charm of 5.
                    EmDialog emDialog = new EmDialog();
                    emDialog.setText(1, "魅力值 +" + msg.obj);
                    // commitAllowingStateLoss lets the dialog be added even after state has been
                    // saved, at the cost of it not being restored.
                    getSupportFragmentManager().beginTransaction().add(emDialog, "cm_dialog").commitAllowingStateLoss();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView cannot be used after destroy, so destroy must stay the last call on it.
        bannerWbTrain.clearHistory();
        bannerWbTrain.destroy();
    }
}
