/*
 * Settings screen with two rows: the update row shows the current version name in a dialog, and
 * the quit row asks for confirmation and then removes the WeChat authorization through UMShareAPI.
 * Logout happens only in authListener.onComplete, which clears the login flag, token and user id
 * in shared preferences, posts HomeFgEvent and RecordFgEvent on the bus and closes the screen.
 * onDestroy releases the UMShareAPI instance.
 */
package com.velvitia.beautiful.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velvitia.beautiful.AppConfig;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.myevent.HomeFgEvent;
import com.velvitia.beautiful.event.myevent.RecordFgEvent;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.view.SweetAlertDialog;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.Map;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleHeadLayout title_bar;

    @BindView(R.id.setting_update)
    TextView settingUpdate;

    @BindView(R.id.setting_quit)
    TextView settingQuit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        title_bar.setHeadShow();
        title_bar.setTitle("设置");
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    /**
     * One handler serves both rows and picks the action from the clicked view's id.
     */
    @OnClick({R.id.setting_update, R.id.setting_quit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_update:
                // The message is built from AppConfig.versionName alone; no request is made.
                new SweetAlertDialog.Builder(this).setTitle("提示").
                        setMessage("已经是最新版本\n版本号：" +AppConfig.versionName ).
                        setPositiveButton("确定", new SweetAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.setting_quit:
                new SweetAlertDialog.Builder(this).setTitle("温馨提示").
                        setMessage("是否退出登录?")
                        .setPositiveButton("确认", new SweetAlertDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                // The dialog closes right away, but logging out waits for
                                // authListener; onError and onCancel do nothing, so then the
                                // stored login state stays as it was.
                                UMShareAPI.get(SettingActivity.this).deleteOauth(SettingActivity.this,
                                        SHARE_MEDIA.WEIXIN, authListener);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new SweetAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                        .show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees what UMShareAPI holds for this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * Created with the activity object, so it already exists when the confirm button passes it to
     * deleteOauth.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The login flag goes to false, the token to null and the user id to 0.
            SharePreferenceUtil.putBoolean(getApplicationContext(), "islogin", false);
            SharePreferenceUtil.putString(getApplicationContext(), "token" , null);
            SharePreferenceUtil.putInt(getApplicationContext(), "user_id" , 0);
            // The events are posted after the preferences are written, so any subscriber that
            // reads them sees the logged-out values.
            BusManager.getBus().post(new HomeFgEvent());
            BusManager.getBus().post(new RecordFgEvent());
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };
}
