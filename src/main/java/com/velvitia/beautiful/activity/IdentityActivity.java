/*
 * Lets the user turn an activation code into a membership. onCreate sets the layout, reads the
 * stored user id and token, binds the views and wires up the title bar and the button; initViews
 * and initData are left empty. A tap on the button sends the trimmed code with the user id and
 * token through activateMember. On success it posts a MemberOrderEvent on the shared bus and
 * closes the screen.
 */
package com.velvitia.beautiful.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.IdenityEntity;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.myevent.MemberOrderEvent;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IdentityActivity extends BaseActivity implements View.OnClickListener{

    private String userId;
    private String token;

    private Map<String,String> params = new HashMap<>();

    @BindView(R.id.title_bar)
    TitleHeadLayout title_bar;
    @BindView(R.id.edt_identity_number)
    EditText edtIdentityNumber;
    @BindView(R.id.open_identity_btn)
    Button openIdentityBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity);
        // Read before binding and kept for every activation request; the int id is sent as a
        // string.
        userId = String.valueOf(SharePreferenceUtil.getInt(getApplicationContext(), "user_id"));
        token = SharePreferenceUtil.getString(getApplicationContext(), "token");

        ButterKnife.bind(this);
        // The activity itself is the click listener, so onClick has to filter by view id.
        openIdentityBtn.setOnClickListener(this);
        title_bar.setHeadShow();
        title_bar.setTitle("升级为会员");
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

    private String getIdentityCode(){
        // Trimmed so that a code of only spaces counts as empty in onClick.
        return edtIdentityNumber.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.open_identity_btn){
            if (TextUtils.isEmpty(getIdentityCode())){
                ToastUtil.showShortToast("请输入激活码");
            }else {
                // Cleared on each tap, so a retry sends only the current code.
                params.clear();
                params.put("userid",userId);
                params.put("token",token);
                params.put("code",getIdentityCode());
                ApiClient.getApiService().activateMember(params).enqueue(new Callback<IdenityEntity>() {
                    @Override
                    public void onResponse(Call<IdenityEntity> call, Response<IdenityEntity> response) {
                        if (response.body() == null){
                            ToastUtil.showShortToast("服务器错误");
                            return;
                        }
                        if ("OK".equals(response.body().getResult())){
                            ToastUtil.showShortToast("会员开通成功");
                            // Posted before finish so that subscribers learn of the new membership
                            // as this screen closes.
                            BusManager.getBus().post(new MemberOrderEvent());
                            finish();
                        }else {
                            // A session-expiry message leads to restartLogin; any other failure
                            // message is toasted and the screen stays open for another try.
                            if (response.body().getMsg().equals("Token已失效") || response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")){
                                restartLogin();
                            }else {
                                ToastUtil.showShortToast(response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<IdenityEntity> call, Throwable t) {
                        // No loader is shown for this request, so a failure only logs and toasts.
                        LogUtil.e(t.getMessage());
                        ToastUtil.showShortToast("服务器错误，请稍后重试");
                    }
                });
            }

        }
    }
}
