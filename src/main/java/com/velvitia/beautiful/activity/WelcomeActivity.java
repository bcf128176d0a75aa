/*
 * Splash screen that asks the server whether this build needs an update, then either continues to
 * MainActivity or has the user download and install a new APK. The callback of checkVersion stores
 * the download URL and version and picks a path. It either continues after a 500 ms delay, or
 * posts message 0 (optional update) or message 1 (forced update) to updateHandler. Choosing to
 * upgrade runs downloadApk, whose worker thread downloads, installs and finishes the activity. On
 * any exception that thread instead posts message 100, and DownloadErrorHandler then exits the
 * app.
 */
package com.velvitia.beautiful.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.velvitia.beautiful.AppConfig;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.VersionEntity;
import com.velvitia.beautiful.util.DownLoadManager;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.SweetAlertDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 启动界面
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Reused for each version request and cleared first, so only version and system are sent.
     */
    private Map<String, String> params = new HashMap<>();
    private String userId;
    /**
     * Filled from the server response and read by the update dialogs; they are empty until the
     * callback of checkVersion stores them.
     */
    private String currentVersion = "";
    private String downloadUrl = "";
    /**
     * Created in onCreate on the main thread, so its messages are handled there even when posted
     * from the download thread.
     */
    private DownloadErrorHandler downloadErrorHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        //透明状态栏并全屏显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);}
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        // The stored int id is kept here as a string.
        userId = String.valueOf(SharePreferenceUtil.getInt(this, "user_id"));

        downloadErrorHandler = new DownloadErrorHandler();
        // Started straight from onCreate; every outcome of the request ends in either jumpToMain
        // or an update dialog.
        checkVersion();
    }

    private void jumpToMain() {
        // The 500 ms delay keeps the welcome layout on screen briefly before MainActivity replaces
        // it, and finish removes this activity from the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpTo(MainActivity.class);
                finish();
            }
        }, 500);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {

    }


    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Optional update: the negative button lets the user continue to MainActivity
                // without updating.
                case 0:
                    new SweetAlertDialog.Builder(WelcomeActivity.this)
                            .setTitle("发现新版本")
                            .setMessage("您的版本太旧了，需要升级后才能使用\n当前版本："+currentVersion)
                            .setPositiveButton("现在升级", new SweetAlertDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog, int which) {
                                    downloadApk(downloadUrl);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("以后再说", new SweetAlertDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog, int which) {
                                    jumpToMain();
                                    dialog.dismiss();
                                }

                            })
                            .show();
                    break;
                // Forced update: only the upgrade button is offered, so the dialog gives no route
                // to MainActivity.
                case 1:
                    new SweetAlertDialog.Builder(WelcomeActivity.this)
                            .setTitle("发现新版本")
                            .setMessage("您的版本太旧了，需要升级后才能使用\n当前版本："+currentVersion)
                            .setPositiveButton("现在升级", new SweetAlertDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog, int which) {
                                    downloadApk(downloadUrl);
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    break;
            }
        }
    };

    private void checkVersion() {
        params.clear();
        params.put("version", AppConfig.versionName);
        params.put("system", AppConfig.platform);
        ApiClient.getApiService().getVersionInfo(params).enqueue(new Callback<VersionEntity>() {
            @Override
            public void onResponse(Call<VersionEntity> call, Response<VersionEntity> response) {
                // A null body, as Retrofit gives for an error status, still lets the user into the
                // app after a short toast.
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    jumpToMain();
                    return;
                }
                LogUtil.e(response.body().getResult());
                downloadUrl = response.body().getData().getUrl();
                currentVersion = response.body().getData().getVersion();
                // isUpdate with isCompel false sends 0 and with isCompel true sends 1; when
                // isUpdate is false the app goes to MainActivity whatever isCompel is.
                if (response.body().getData().isUpdate() && !response.body().getData().isCompel()) {
                    //可以更新，但非强制更新
                    updateHandler.sendEmptyMessage(0);
                } else if (response.body().getData().isUpdate() && response.body().getData().isCompel()) {
                    //强制更新
                    updateHandler.sendEmptyMessage(1);
                } else {
                    jumpToMain();
                }
            }

            @Override
            public void onFailure(Call<VersionEntity> call, Throwable t) {
                ToastUtil.showShortToast("服务器错误，请稍后重试");
                // A network failure does not block startup; the user continues to MainActivity.
                jumpToMain();
            }
        });
    }

    private void downloadApk(final String downloadUrl) {
        // 进度条对话框
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在下载更新");
        // Neither the back key nor outside taps close the dialog, so it stays up until the thread
        // dismisses it or the app exits.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The download blocks, so it runs on its own thread; DownLoadManager receives the dialog
        // along with the URL.
        new Thread() {
            public void run() {
                try {
                    File file = DownLoadManager.getFileFromServer(downloadUrl, progressDialog);
                    // Waits 5 seconds after the download returns before starting the installer.
                    sleep(5000);
                    installApk(file);
                    progressDialog.dismiss(); // 结束掉进度条对话框
                } catch (Exception e) {
                    // Any exception from the download, the sleep or the install becomes message
                    // 100.
                    Message msg = new Message();
                    msg.what = 100;
                    downloadErrorHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public class DownloadErrorHandler extends Handler {

        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                ToastUtil.showShortToast("下载新版本失败");
                finish();
                // System.exit ends the whole process after finish, so a failed download leaves no
                // way into the app.
                System.exit(0);
            }
        }
    }

    /**
     * 普通的安装方式
     */
    private void installApk(File file) {
        // ACTION_VIEW with the package-archive MIME type and a file URI hands the APK to the
        // system installer; finish then closes the welcome screen.
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
        finish();
    }
}
