/*
 * Links a phone number to an account whose openid, unionid, nickname and photo arrive as Intent
 * extras. The user first requests a security code; if the server returns "OK", the code button is
 * disabled and a background CountdownTask posts a new button label once a second through the
 * main-thread handler, then re-enables the button. The bind button checks the phone and code, then
 * sends them with the extras. If that reply is "OK", the session is saved to shared preferences,
 * two bus events are posted, MainActivity opens and this screen closes. Both requests share one
 * params map, and onDestroy stops the countdown and drops any queued label updates.
 */
package com.velvitia.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvitia.beautiful.AppConfig;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.LoginInfoEntity;
import com.velvitia.beautiful.bean.SecurityCodeEntity;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.myevent.HomeFgEvent;
import com.velvitia.beautiful.event.myevent.RecordFgEvent;
import com.velvitia.beautiful.util.ClickUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.StringUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleHeadLayout title_bar;
    @BindView(R.id.login_phone_edt)
    EditText loginPhoneEdt;
    @BindView(R.id.login_security_code_edt)
    EditText loginSecurityCodeEdt;
    @BindView(R.id.login_obtain_security_code_btn)
    Button loginObtainSecurityCodeBtn;
    @BindView(R.id.login_login_btn)
    Button loginLoginBtn;
    private String openId; //用户openid
    private String unionId; //用户unionid
    private String nickName; //用户昵称
    private String photoUrl; //用户头像

    /**
     * Reused by both requests and cleared before each one is filled, so keys from the code request
     * never go out with the bind request.
     */
    Map<String, String> params = new HashMap<>();

    /**
     * Created in onCreate on the main thread, so anything CountdownTask posts here runs on the UI
     * thread, where the button may be touched.
     */
    Handler handler; //处理倒计时UI更新

    /**
     * Decremented on the countdown thread and read by posted runnables only when they run, so a
     * label can show a slightly later value than the one it was posted with.
     */
    int countdownSeconds = 60; //倒计时秒数

    /**
     * The running countdown; interrupted when the screen is destroyed so it stops updating dead views.
     */
    Thread countdownThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        // Missing extras come back as null and are put into the bind request unchanged.
        openId = getIntent().getStringExtra("openid");
        unionId = getIntent().getStringExtra("unionid");
        nickName = getIntent().getStringExtra("name");
        photoUrl = getIntent().getStringExtra("photo");
        title_bar.setTitle("绑定手机号");
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // A no-argument Handler binds to the Looper of the calling thread, which here is the main
        // thread.
        handler = new Handler();
        loginSecurityCodeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the bind button's look changes with whether the code field is empty; the
                // button stays clickable, and its click still checks the code.
                if (!TextUtils.isEmpty(charSequence)) {
                    loginLoginBtn.setBackgroundResource(R.drawable.login_btn_bg_deep);
                } else loginLoginBtn.setBackgroundResource(R.drawable.login_btn_bg);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.login_obtain_security_code_btn, R.id.login_login_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_obtain_security_code_btn:
                // The braceless nested if/else belongs to this if, so nothing at all happens when
                // isFastClick() returns false.
                if (ClickUtil.isFastClick())
                    if (!StringUtil.isMobile(getPhone())) {
                        ToastUtil.showShortToast("手机号不正确");
                    } else {
                        ToastUtil.showShortToast("验证码正在发送");
                        params.clear();
                        params.put("phone", getPhone());
                        params.put("timestamp", StringUtil.getTimestamp());
                        // The request key is derived from the app key, the phone and the timestamp
                        // sent with it, with an empty string as the last argument.
                        params.put("key", StringUtil.getSecurityCodeToken(AppConfig.appKey, getPhone(), params.get("timestamp"), ""));
                        ApiClient.getApiService().sendSecurityCode(params).enqueue(new Callback<SecurityCodeEntity>() {
                            @Override
                            public void onResponse(Call<SecurityCodeEntity> call, Response<SecurityCodeEntity> response) {
                                if (response.body() == null) {
                                    ToastUtil.showShortToast("服务器错误");
                                    return;
                                }
                                // Any result other than "OK" shows the server's message and starts
                                // no countdown.
                                if (!"OK".equals(response.body().getResult()))
                                    ToastUtil.showShortToast(response.body().getMsg());
                                else {
                                    // The button stays unclickable until CountdownTask re-enables
                                    // it, so a new code request cannot start while a countdown is
                                    // running.
                                    loginObtainSecurityCodeBtn.setClickable(false);
                                    countdownThread = new Thread(new CountdownTask());
                                    countdownThread.start();
                                }
                            }

                            @Override
                            public void onFailure(Call<SecurityCodeEntity> call, Throwable t) {
                                ToastUtil.showShortToast("服务器错误，请稍后重试");
                            }
                        });

                    }
                break;
            case R.id.login_login_btn:
                // Same gate as above; the code is checked only after the phone passes.
                if (ClickUtil.isFastClick())
                    if (!StringUtil.isMobile(getPhone())) {
                        ToastUtil.showShortToast("手机号不正确");
                    } else if (!StringUtil.isSecurityCode(getSecurityCode())) {
                        ToastUtil.showShortToast("验证码不正确");
                    } else {
                        ToastUtil.showShortToast("正在绑定");
                        bindPhone();
                    }
                break;
        }
    }

    private void bindPhone() {
        // Both callback paths call dismissLoading, so the indicator is cleared on success, on
        // error and on an empty body.
        showLoading();
        params.clear();
        params.put("openid", openId);
        params.put("unionid", unionId);
        params.put("phone", getPhone());
        params.put("vercode", getSecurityCode());
        params.put("name", nickName);
        params.put("photo", photoUrl);
        ApiClient.getApiService().bindPhoneNumber(params).enqueue(new Callback<LoginInfoEntity>() {
            @Override
            public void onResponse(Call<LoginInfoEntity> call, Response<LoginInfoEntity> response) {
                dismissLoading();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                // The session is saved and the events posted before MainActivity starts, so it
                // finds the new login state already stored.
                if ("OK".equals(response.body().getResult())) {
                    ToastUtil.showShortToast("绑定成功");
                    saveLoginInfo(response.body());
                    // The openid is kept apart from saveLoginInfo, taken from the launching extras
                    // rather than from the reply.
                    SharePreferenceUtil.putString(getApplicationContext(), "openid", openId);
                    BusManager.getBus().post(new HomeFgEvent());
                    BusManager.getBus().post(new RecordFgEvent());
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                } else
                    ToastUtil.showShortToast(response.body().getMsg());
            }

            @Override
            public void onFailure(Call<LoginInfoEntity> call, Throwable t) {
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null when no code request has succeeded on this screen.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        // A null token removes every pending runnable, including label updates the countdown
        // thread posted just before it was interrupted.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Trimmed, so surrounding spaces never reach the isMobile check or the request.
     */
    private String getPhone() {
        return loginPhoneEdt.getText().toString().trim();
    }

    private String getSecurityCode() {
        return loginSecurityCodeEdt.getText().toString().trim();
    }

    /**
     * The phone saved is read from the input field, while the user id, token, name and level come
     * from the reply's data object.
     */
    private void saveLoginInfo(LoginInfoEntity loginInfoEntity) {
        SharePreferenceUtil.putBoolean(getApplicationContext(), "islogin", true);
        SharePreferenceUtil.putInt(getApplicationContext(), "user_id", loginInfoEntity.getData().getUserid());
        SharePreferenceUtil.putString(getApplicationContext(), "token", loginInfoEntity.getData().getToken());
        SharePreferenceUtil.putString(getApplicationContext(), "phone", getPhone());
        SharePreferenceUtil.putString(getApplicationContext(), "name", loginInfoEntity.getData().getName());
        SharePreferenceUtil.putInt(getApplicationContext(), "level", loginInfoEntity.getData().getLevel());
    }

    private class CountdownTask implements Runnable {

        @Override
        public void run() {
            // The count drops before each label is posted, so from 60 the first label shows 59 and
            // the last shows 0, about sixty seconds in all.
            while (countdownSeconds > 0) {
                --countdownSeconds;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginObtainSecurityCodeBtn.setText("重新获取(" + countdownSeconds + ")");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loginObtainSecurityCodeBtn.setText("获取验证码");
                    loginObtainSecurityCodeBtn.setClickable(true);
                }
            });
            // Restores the start value, so the next successful request counts down from 60 again.
            countdownSeconds = 60;
        }
    }
}
