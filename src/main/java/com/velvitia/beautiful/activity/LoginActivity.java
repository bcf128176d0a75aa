/*
 * Signs a user in either by phone number plus SMS code or through WeChat authorisation via
 * UMShareAPI, and both paths end in login(). On result "OK", login() stores the session through
 * SharePreferenceUtil, posts HomeFgEvent and RecordFgEvent, and opens MainActivity. A WeChat login
 * the server answers with "NOBIND" is forwarded to BindPhoneActivity together with the WeChat
 * profile bundle. Every request is built in the one shared params map, which is cleared before
 * each fill. After a successful send, the SMS button stays locked for a 60-second countdown that
 * onDestroy cancels.
 */
package com.velvitia.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velvitia.beautiful.AppConfig;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.LoginInfoEntity;
import com.velvitia.beautiful.bean.SecurityCodeEntity;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.myevent.HomeFgEvent;
import com.velvitia.beautiful.event.myevent.RecordFgEvent;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.StringUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs in with phone and SMS code, or with WeChat; an unknown WeChat account goes on to BindPhoneActivity.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.title_bar) TitleHeadLayout title_bar;
    @BindView(R.id.login_phone_edt) EditText loginPhoneEdt;
    @BindView(R.id.login_security_code_edt) EditText loginSecurityCodeEdt;
    @BindView(R.id.login_obtain_security_code_btn) Button loginObtainSecurityCodeBtn;
    @BindView(R.id.login_login_btn) Button loginLoginBtn;
    @BindView(R.id.login_wechat) ImageView login_wechat;

    /**
     * Shared request body for the SMS, phone-login and WeChat-login calls; each caller clears it
     * first so that keys from an earlier request, such as vercode, are not sent with the next one.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Null until the first code is sent; it is kept only so onDestroy can cancel a countdown that
     * is still running.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        // Fills the @BindView fields, so it has to run before the title bar and the other bound
        // views are touched.
        ButterKnife.bind(this);
        title_bar.setHeadShow();
        title_bar.setTitle("登录");
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {finish();}
        });
    }

    @Override
    public void initData() {
    }

    /**
     * One handler for the three clickable views; it branches on the view id.
     */
    @OnClick({R.id.login_obtain_security_code_btn, R.id.login_login_btn, R.id.login_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_obtain_security_code_btn:
                // The phone is checked with StringUtil.isMobile before any request, so invalid
                // input only produces a toast.
                if (!StringUtil.isMobile(getPhone())) {
                    ToastUtil.showShortToast("手机号不正确");
                } else {
                    sendSecurityCode();
                }
                break;
            case R.id.login_login_btn:
                if (!StringUtil.isMobile(getPhone())) {
                    ToastUtil.showShortToast("手机号不正确");
                } else if (!StringUtil.isSecurityCode(getSecurityCode())) {
                    ToastUtil.showShortToast("验证码不正确");
                } else {
                    params.clear();
                    params.put("phone", getPhone());
                    params.put("vercode", getSecurityCode());
                    // The null bundle marks a phone login: login() then saves the typed phone, and
                    // a "NOBIND" reply falls through to the plain error toast.
                    login(ApiClient.getApiService().loginByPhone(params), null);
                }
                break;
            case R.id.login_wechat:
                // Asks WeChat for the user's profile; the outcome arrives asynchronously in
                // authListener.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
        }
    }

    /**
     * The key is derived from the app key, the phone and the timestamp, and that same timestamp is
     * also sent as its own field, so both are taken from one captured value.
     */
    private void sendSecurityCode() {
        String timestamp = StringUtil.getTimestamp();
        params.clear();
        params.put("phone", getPhone());
        params.put("timestamp", timestamp);
        params.put("key", StringUtil.getSecurityCodeToken(AppConfig.appKey, getPhone(), timestamp, ""));
        ApiClient.getApiService().sendSecurityCode(params).enqueue(new Callback<SecurityCodeEntity>() {
            @Override
            public void onResponse(Call<SecurityCodeEntity> call, Response<SecurityCodeEntity> response) {
                // Retrofit leaves body() null for a non-2xx status; a network or parse failure
                // goes to onFailure instead.
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                } else if ("OK".equals(response.body().getResult())) {
                    ToastUtil.showShortToast("验证码已发送");
                    // The countdown starts only after the server confirms the send, so a rejected
                    // request leaves the button usable at once.
                    startCountdown();
                } else {
                    ToastUtil.showShortToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<SecurityCodeEntity> call, Throwable t) {
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    private void startCountdown() {
        // The button ignores taps until onFinish restores it.
        loginObtainSecurityCodeBtn.setClickable(false);
        // Runs for 60,000 ms with a tick every 1,000 ms; the label shows whole seconds, so a tick
        // with 45,500 ms left reads 45.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                loginObtainSecurityCodeBtn.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                loginObtainSecurityCodeBtn.setText("获取验证码");
                loginObtainSecurityCodeBtn.setClickable(true);
            }
        }.start();
    }

    /**
     * Sends a login request; wechat holds openid, unionid, name and photo for a WeChat login, else null.
     */
    private void login(Call<LoginInfoEntity> call, final Bundle wechat) {
        showLoading();
        call.enqueue(new Callback<LoginInfoEntity>() {
            @Override
            public void onResponse(Call<LoginInfoEntity> call, Response<LoginInfoEntity> response) {
                dismissLoading();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                } else if ("OK".equals(response.body().getResult())) {
                    ToastUtil.showShortToast("登录成功");
                    // A phone login stores the number the user typed; a WeChat login has no typed
                    // number, so the phone comes from the server's data.
                    saveLoginInfo(response.body(), wechat == null ? getPhone() : response.body().getData().getPhone());
                    // Both events are posted only after saveLoginInfo, so the stored login is
                    // already in place when subscribers run.
                    BusManager.getBus().post(new HomeFgEvent());
                    BusManager.getBus().post(new RecordFgEvent());
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                } else if (wechat != null && "NOBIND".equals(response.body().getResult())) {
                    jumpTo(BindPhoneActivity.class, wechat);
                    finish();
                } else {
                    ToastUtil.showShortToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<LoginInfoEntity> call, Throwable t) {
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    /**
     * Receives the result of getPlatformInfo; onStart needs no action.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The bundle keeps the profile for BindPhoneActivity; photo is filled from the
            // "iconurl" entry of the map.
            Bundle wechat = new Bundle();
            wechat.putString("openid", map.get("openid"));
            wechat.putString("unionid", map.get("unionid"));
            wechat.putString("name", map.get("name"));
            wechat.putString("photo", map.get("iconurl"));
            // Only openid and unionid go to the server; name and photo travel in the bundle alone.
            params.clear();
            params.put("openid", map.get("openid"));
            params.put("unionid", map.get("unionid"));
            login(ApiClient.getApiService().loginByWechat(params), wechat);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtil.showShortToast("登录失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtil.showShortToast("登录取消");
        }
    };

    /**
     * The text is trimmed, so leading or trailing spaces do not fail isMobile.
     */
    private String getPhone() {return loginPhoneEdt.getText().toString().trim();}

    private String getSecurityCode() {return loginSecurityCodeEdt.getText().toString().trim();}

    /**
     * Writes the keys that other screens read back: islogin, user_id and token are what
     * RankingActivity and RecordSportVideoActivity attach to their requests.
     */
    private void saveLoginInfo(LoginInfoEntity loginInfoEntity, String phone) {
        SharePreferenceUtil.putBoolean(getApplicationContext(), "islogin", true);
        SharePreferenceUtil.putInt(getApplicationContext(), "user_id", loginInfoEntity.getData().getUserid());
        SharePreferenceUtil.putString(getApplicationContext(), "token", loginInfoEntity.getData().getToken());
        SharePreferenceUtil.putString(getApplicationContext(), "phone", phone);
        SharePreferenceUtil.putString(getApplicationContext(), "name", loginInfoEntity.getData().getName());
        SharePreferenceUtil.putInt(getApplicationContext(), "level", loginInfoEntity.getData().getLevel());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands each activity result on to UMShareAPI so it can finish the WeChat authorisation
        // started in onViewClicked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so that it does not keep updating the button after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
