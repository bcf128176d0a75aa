/*
 * Shows a list of coaches or experts, chosen by the category intent extra, fetched from the server
 * and searchable by keyword. initViews reads the stored user id, token and intent extras, sets up
 * the title bar and then the RecyclerView with its adapter and listeners. initData then calls
 * loadDoctorList, whose callback fills consultList and hands it to the adapter. A keyword search,
 * started from the search button or the keyboard's search action, goes through searchConsult and
 * puts searchResultList into the adapter instead; clearing the search text swaps consultList back.
 * Both requests share the params map, which each one clears and refills before sending.
 */
package com.velvitia.beautiful.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.adapter.ConsultListAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.ConsultEntity;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GymConsultActivity extends BaseActivity {

    /**
     * Passed on to both follow-up screens; it also picks the des value in loadDoctorList and the
     * title suffix on item click.
     */
    private int category = 0;   // 0 为教练，其他为专家
    private String userId;
    private String token;
    /**
     * Request body reused by loadDoctorList and searchConsult; each clears it first, so des or
     * keyword from the other request never carries over.
     */
    private Map<String,String> params = new HashMap<>();
    private boolean isLogin = false;
    /**
     * Full list from the last loadDoctorList, kept so an emptied search box can restore it without
     * a new request.
     */
    private List<ConsultEntity.ConsultBean> consultList = new ArrayList<>();
    private ConsultListAdapter consultAdapter;
    /**
     * Holds only the results of the latest search; cleared at the start of each searchConsult.
     */
    private List<ConsultEntity.ConsultBean> searchResultList = new ArrayList<>();
    private String title;

    @BindView(R.id.title_bar)
    TitleHeadLayout title_bar;
    @BindView(R.id.gym_rc)
    RecyclerView gym_rc;
    @BindView(R.id.consult_search_et)
    EditText consult_search_et;
    @BindView(R.id.conslut_search)
    Button conslut_search;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gym_consult);
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The id is stored as an int but sent as a string, so it is converted once here and reused
        // by every request.
        userId = String.valueOf(SharePreferenceUtil.getInt(getApplicationContext(),"user_id"));
        token = SharePreferenceUtil.getString(getApplicationContext(),"token");
        isLogin = SharePreferenceUtil.getBoolean(getApplicationContext(),"islogin");
        // Defaults to 0 when the extra is absent.
        category = getIntent().getIntExtra("category",0);
        title = getIntent().getStringExtra("title");
        title_bar.setHeadShow();
        title_bar.setTitle(title);
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // consultAdapter is created inside setupRecyclerView, and the callbacks of loadDoctorList
        // and searchConsult both use it.
        setupRecyclerView();
    }

    @Override
    public void initData() {
       loadDoctorList();
    }

    private void setupRecyclerView(){
        consultAdapter = new ConsultListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        gym_rc.setLayoutManager(layoutManager);
        gym_rc.setNestedScrollingEnabled(true);
        gym_rc.setHasFixedSize(true);

        consult_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: "  " trims to "", which hides the search
                // button and shows consultList again, dropping any search results on screen.
                if (TextUtils.isEmpty(s.toString().trim())){
                    conslut_search.setVisibility(View.GONE);
                    consultAdapter.replaceData(consultList);
                }else {
                    conslut_search.setVisibility(View.VISIBLE);
                }
            }
        });
        consult_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false leaves every
                // action to the default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    hideKeyboard();
                    searchConsult(consult_search_et.getText().toString().trim());
                }
                return false;
            }
        });
        gym_rc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll of more than 20 pixels either way drops focus and hides the keyboard:
                // dy = -25 gives 25 and triggers it, while dy = 8 is ignored.
                if (Math.abs(dy) > 20){
                    consult_search_et.clearFocus();
                    hideKeyboard();
                }
            }
        });
        consultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getData() is read at click time, so position indexes whichever list, full or
                // search results, the adapter currently holds.
                ConsultEntity.ConsultBean consultBean = (ConsultEntity.ConsultBean) adapter.getData().get(position);
                if (consultBean != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("consult",consultBean);
                    bundle.putInt("category",category);
                    // The tapped child picks consult type 1, 2 or 3; a click from any other child
                    // id sends the bundle without a type.
                    switch (view.getId()){
                        case R.id.consult1:
                            bundle.putInt("type",1);
                            break;
                        case R.id.consult2:
                            bundle.putInt("type",2);
                            break;
                        case R.id.consult3:
                            bundle.putInt("type",3);
                            break;
                    }
                    bundle.putString("id",consultBean.getId());
                    jumpTo(ConsultActivity.class,bundle);
                }
            }
        });
        consultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ConsultEntity.ConsultBean doctor = (ConsultEntity.ConsultBean) adapter.getData().get(position);
                if (doctor != null){
                    Bundle bundle = new Bundle();
                    // The next screen's title is the name plus the coach suffix when category is
                    // 0, otherwise the expert suffix.
                    if (category == 0){
                        bundle.putString("title",doctor.getName() + "教练");
                    }else {
                        bundle.putString("title",doctor.getName() + "专家");
                    }
                    bundle.putInt("category",category);
                    bundle.putString("id",doctor.getId());
                    jumpTo(ExpertInfoActivity.class,bundle);
                }
            }
        });
        gym_rc.setAdapter(consultAdapter);
    }
    /**
     * Wired through the generated view binding; it runs the same trimmed search as the keyboard
     * action.
     */
    @OnClick({R.id.conslut_search})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.conslut_search:
                hideKeyboard();
                searchConsult(consult_search_et.getText().toString().trim());
                break;
        }
    }

    private void loadDoctorList(){
        showLoading();
        // consultList is emptied before the request, so a reload replaces the previous list rather
        // than appending to it.
        consultList.clear();
        params.clear();
        params.put("userid",userId);
        params.put("token",token);
        // Category 0 sends one des value and every other category sends the other; no other
        // parameter depends on category.
        if (category == 0){
            params.put("des","wem");
        }else {
            params.put("des","chd");
        }
        ApiClient.getApiService().getDoctorList(params).enqueue(new Callback<ConsultEntity>() {
            @Override
            public void onResponse(Call<ConsultEntity> call, Response<ConsultEntity> response) {
                dismissLoading();
                // A null body means nothing was parsed, for example on an HTTP error status, so
                // only a generic toast is shown.
                if (response.body() == null){
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                if ("OK".equals(response.body().getResult())){
                    List<ConsultEntity.ConsultBean> doctor = response.body().getDoctor();
                    if (doctor != null){
                        consultList.addAll(doctor);
                        consultAdapter.replaceData(consultList);
                    }
                }else {
                    // Either of the two session-expiry messages sends the user back to log in
                    // through restartLogin; any other message is shown as a toast.
                    if (response.body().getMsg().equals("Token已失效") || response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")){
                        restartLogin();
                    }else {
                        ToastUtil.showShortToast(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ConsultEntity> call, Throwable t) {
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");
                // A network or parsing failure only dismisses the loader, toasts and logs.
                LogUtil.e(t.getMessage());
            }
        });
    }

    private void searchConsult(String key){
        // A blank keyword stops here with a prompt, so no loader appears and no request is sent;
        // both callers pass already trimmed text.
        if (TextUtils.isEmpty(key)){
            ToastUtil.showShortToast("请输入关键词");
            return;
        }
        showLoading();
        searchResultList.clear();
        params.clear();
        params.put("userid",userId);
        params.put("token",token);
        // Unlike loadDoctorList, no des is sent.
        params.put("keyword",key);
        ApiClient.getApiService().searchDoctor(params).enqueue(new Callback<ConsultEntity>() {
            @Override
            public void onResponse(Call<ConsultEntity> call, Response<ConsultEntity> response) {
                dismissLoading();
                if (response.body() == null){
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                if ("OK".equals(response.body().getResult())){
                    List<ConsultEntity.ConsultBean> doctor = response.body().getDoctor();
                    if (doctor != null){
                        searchResultList.addAll(doctor);
                        consultAdapter.replaceData(searchResultList);
                    }else {
                        consultAdapter.replaceData(searchResultList);
                        ToastUtil.showShortToast("没有搜索到相关信息");
                    }
                }else {
                    if (response.body().getMsg().equals("Token已失效") || response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")){
                        restartLogin();
                    }else {
                        ToastUtil.showShortToast(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ConsultEntity> call, Throwable t) {
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");
                LogUtil.e(t.getMessage());
            }
        });
    }
}
