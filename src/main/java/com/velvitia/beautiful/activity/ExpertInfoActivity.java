/*
 * Builds the profile screen, then makes one request with the stored user id, the token and the
 * "id" extra, and fills the photo and four text fields from the reply. Only the first entry of the
 * returned doctor list is shown; a null or empty list leaves the fields as laid out. An
 * expired-session message leads to the login screen again, and other errors are toasted.
 */
package com.velvitia.beautiful.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.ConsultEntity;
import com.velvitia.beautiful.module.ImageLoader;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.GlideCircleTransform;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A coach's or expert's profile (extras "title", "category", "id"), fetched from the server by id.
 */
public class ExpertInfoActivity extends BaseActivity {

    private TitleHeadLayout title_bar;
    private ImageView expertPhotoIv;
    private TextView expertNameTv;
    private TextView expertRankTv;
    private TextView expertDepartmentTv;
    private TextView expertGoodTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_info);
    }

    @Override
    public void initViews() {
        title_bar = findViewById(R.id.title_bar);
        title_bar.setHeadShow();
        // The title comes from the caller, so the bar is set before any data arrives.
        title_bar.setTitle(getIntent().getStringExtra("title"));
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        expertPhotoIv = findViewById(R.id.expert_photo_iv);
        expertNameTv = findViewById(R.id.expert_name_tv);
        expertRankTv = findViewById(R.id.expert_rank_tv);
        expertDepartmentTv = findViewById(R.id.expert_department_tv);
        expertGoodTv = findViewById(R.id.expert_good_tv);
    }

    @Override
    public void initData() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(SharePreferenceUtil.getInt(this, "user_id")));
        params.put("token", SharePreferenceUtil.getString(this, "token"));
        // A missing "id" extra puts null into the map as the id value.
        params.put("id", getIntent().getStringExtra("id"));
        ApiClient.getApiService().getDoctorInfo(params).enqueue(new Callback<ConsultEntity>() {
            @Override
            public void onResponse(Call<ConsultEntity> call, Response<ConsultEntity> response) {
                dismissLoading();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                } else if ("OK".equals(response.body().getResult())) {
                    // The list is checked for null and emptiness before get(0), so an OK reply
                    // without entries shows nothing and raises no exception.
                    if (response.body().getDoctor() != null && !response.body().getDoctor().isEmpty()) {
                        showExpert(response.body().getDoctor().get(0));
                    }
                } else if ("Token已失效".equals(response.body().getMsg()) || "会话过期，请重新登录在执行此操作。".equals(response.body().getMsg())) {
                    restartLogin();
                } else {
                    ToastUtil.showShortToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ConsultEntity> call, Throwable t) {
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    private void showExpert(ConsultEntity.ConsultBean expert) {
        // The same drawable serves as placeholder and error image, so a slow or failed load shows
        // it; the circle transform crops the head photo round, and dontAnimate() skips the
        // fade-in.
        ImageLoader.with(this).load(expert.getHead()).placeholder(R.drawable.image_boy_unchecked)
                .error(R.drawable.image_boy_unchecked).transform(new GlideCircleTransform(this))
                .dontAnimate().into(expertPhotoIv);
        // These texts are set without checks; a null field from the server leaves that view empty.
        expertNameTv.setText(expert.getName());
        expertRankTv.setText(expert.getRank());
        expertDepartmentTv.setText(expert.getDep());
        expertGoodTv.setText(expert.getBegood());
    }
}
