/*
 * Loads the feedback thread into a list when the screen is built and sends new messages from the
 * input box. Both requests carry the stored user id and token from userParams(). A successful send
 * clears the box, hides the keyboard and reloads the whole thread through initData(), so the list
 * shows what the server returns rather than a local copy. A reply whose message signals an expired
 * session sends the user to log in again; any other error message is toasted.
 */
package com.velvitia.beautiful.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.adapter.FagListAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.BaseEntity;
import com.velvitia.beautiful.bean.FagEntity;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's feedback thread with the service (sender 0 is the user) and a box to send a new message.
 */
public class AdviceActivity extends BaseActivity {

    private TitleHeadLayout title_bar;
    private RecyclerView recyclerView;
    private EditText adviceEdt;
    private FagListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
    }

    @Override
    public void initViews() {
        title_bar = findViewById(R.id.title_bar);
        title_bar.setHeadShow();
        title_bar.setTitle("意见反馈");
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no items; the thread arrives in initData(), which BaseActivity runs right
        // after this method.
        adapter = new FagListAdapter(R.layout.layout_fag_item, null);
        recyclerView.setAdapter(adapter);
        adviceEdt = findViewById(R.id.advice_edt);
        findViewById(R.id.advice_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so a box holding only blanks sends nothing and
                // makes no request.
                String content = adviceEdt.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    sendFeedback(content);
                }
            }
        });
    }

    @Override
    public void initData() {
        showLoading();
        ApiClient.getApiService().getFeedbackList(userParams()).enqueue(new Callback<FagEntity>() {
            @Override
            public void onResponse(Call<FagEntity> call, Response<FagEntity> response) {
                dismissLoading();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                } else if ("OK".equals(response.body().getResult())) {
                    adapter.setNewData(response.body().getData());
                    // Scrolls to the last item so the end of the thread is in view; the size check
                    // keeps an empty thread from scrolling to position -1.
                    if (adapter.getData().size() > 0) {
                        recyclerView.scrollToPosition(adapter.getData().size() - 1);
                    }
                } else {
                    onError(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<FagEntity> call, Throwable t) {
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    private void sendFeedback(String content) {
        showLoading();
        // userParams() returns a new map on each call, so adding the message here does not leak
        // into the list request.
        Map<String, String> params = userParams();
        params.put("message", content);
        ApiClient.getApiService().sendFeedback(params).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                dismissLoading();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                } else if ("OK".equals(response.body().getResult())) {
                    adviceEdt.setText("");
                    hideKeyboard();
                    // Reloads the thread from the server so the sent message appears as the server
                    // stored it; this shows the loading dialog again.
                    initData();
                } else {
                    onError(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    /**
     * After clearSession the stored id is 0, so the request then carries userid "0".
     */
    private Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(SharePreferenceUtil.getInt(this, "user_id")));
        params.put("token", SharePreferenceUtil.getString(this, "token"));
        return params;
    }

    private void onError(String msg) {
        // Two exact server messages mean the session has expired; only they lead to
        // restartLogin(), and every other message is shown as a toast.
        if ("Token已失效".equals(msg) || "会话过期，请重新登录在执行此操作。".equals(msg)) {
            restartLogin();
        } else {
            ToastUtil.showShortToast(msg);
        }
    }
}
