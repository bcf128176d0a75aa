/*
 * Lists the user's consultation orders with pull-to-refresh and opens one when it is tapped.
 * initViews reads the user id and token, sets up the title bar and calls initRecyclerView.
 * loadConsultOrders then runs from initData, from each pull-to-refresh, and whenever a
 * MineConsultListEvent reaches the subscriber method. A successful reply replaces the adapter's
 * data, an expired session restarts login, and other errors are toasted. A tap passes the order's
 * number under "orderid" to ShowConsultActivity.
 */
package com.velvitia.beautiful.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.adapter.MineConsultListAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.ConsultOrderEntity;
import com.velvitia.beautiful.event.Subscribe;
import com.velvitia.beautiful.event.myevent.MineConsultListEvent;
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

public class MineConsultActivity extends BaseActivity {

    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.title_bar) TitleHeadLayout title_bar;
    @BindView(R.id.consult_rc) RecyclerView consult_rc;

    private MineConsultListAdapter adapter;
    private String userId;
    private String token;
    private Map<String,String> params = new HashMap<>();
    /**
     * Starts empty and is replaced by the server's list on each successful load, never appended
     * to.
     */
    private List<ConsultOrderEntity.ConsultOrder> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_consult);
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        userId = String.valueOf(SharePreferenceUtil.getInt(getApplicationContext(),"user_id"));
        token = SharePreferenceUtil.getString(getApplicationContext(),"token");
        title_bar.setHeadShow();
        title_bar.setTitle("我的咨询");
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        initRecyclerView();
    }
    private void initRecyclerView(){
        // The adapter is created without data and filled by setNewData after each load.
        adapter = new MineConsultListAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        // Lets the layout manager size the list to its content rather than to a fixed height.
        mLayoutManager.setAutoMeasureEnabled(true);
        consult_rc.setLayoutManager(mLayoutManager);
        consult_rc.setNestedScrollingEnabled(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data, so the position matches what is on screen
                // after any reload.
                ConsultOrderEntity.ConsultOrder order = (ConsultOrderEntity.ConsultOrder)adapter.getData().get(position);
                // A null entry is ignored and the tap does nothing.
                if(order != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("orderid",order.getNumber());
                    jumpTo(ShowConsultActivity.class,bundle);
                }
            }
        });

        consult_rc.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadConsultOrders();
            }
        });

    }

    @Override
    public void initData() {
        loadConsultOrders();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }
    @Subscribe
    public void onMineConsultListEvent(MineConsultListEvent event){
        // The parameter type already guarantees the instanceof test for non-null values, so any
        // non-null event triggers a reload.
        if(event!=null&&event instanceof MineConsultListEvent)
            loadConsultOrders();
    }
    private void loadConsultOrders(){
        // Loading is shown on each call and dismissed on every callback path.
        showLoading();
        params.clear();
        params.put("userid",userId);
        params.put("token",token);

        ApiClient.getApiService().getConsultOrders(params).enqueue(new Callback<ConsultOrderEntity>() {
            @Override
            public void onResponse(Call<ConsultOrderEntity> call, Response<ConsultOrderEntity> response) {
                 dismissLoading();
                 // A null body covers non-success HTTP statuses, and the refresh is ended as
                 // failed.
                 if(response.body() == null){
                     ToastUtil.showShortToast("服务器错误");
                     refreshLayout.finishRefresh(false);
                 }else{
                     refreshLayout.finishRefresh();
                     if("OK".equals(response.body().getResult())){
                         LogUtil.e(response.body().getResult());
                         // A null order list leaves the previous orders on screen, while an empty
                         // list clears them.
                         if(response.body().getOrders() != null){
                             orders = response.body().getOrders();
                             adapter.setNewData(orders);
                         }
                     }else{
                         // expired session: the user has to log in again
                         if (response.body().getMsg().equals("Token已失效")||response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                             restartLogin();
                         }else{
                             // Non-session errors only show the server's message and keep the
                             // current list.
                             ToastUtil.showShortToast(response.body().getMsg());
                         }
                     }
                 }
            }

            @Override
            public void onFailure(Call<ConsultOrderEntity> call, Throwable t) {
                // A network or parse failure ends the refresh as failed, tells the user to retry,
                // and logs the cause.
                dismissLoading();
                refreshLayout.finishRefresh(false);
                ToastUtil.showShortToast("服务器错误，请稍后重试");
                LogUtil.e(t.getMessage());
            }
        });
    }
}
