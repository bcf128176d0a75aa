/*
 * Sets up a vertical list with pull-to-refresh and load-more on one shared page instance, without
 * loading any data. getInstance hands out that instance. initView reads the login flag, gives the
 * list a linear layout and then wires the refresh layout. Both refresh gestures only end their
 * animations after half a second.
 */
package com.velvitia.beautiful.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.util.SharePreferenceUtil;

public class PostLikeFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created by the first getInstance call and kept in the static field, so every later call
     * returns the same fragment.
     */
    private static PostLikeFragment instance;
    private boolean loggedIn = false;


    public static PostLikeFragment getInstance() {
        if (instance == null) {
            instance = new PostLikeFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_like;
    }

    @Override
    protected void initView() {

        // Read from preferences under "islogin" each time the view is set up; the field stays
        // false until then.
        loggedIn = SharePreferenceUtil.getBoolean(getActivity(), "islogin");


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Declares that adapter changes never resize the list itself, so RecyclerView can skip a
        // full relayout on such changes.
        recyclerView.setHasFixedSize(true);

        setupRefresh();

    }

    private void setupRefresh() {

        // Registered through a static method, so the header factory is a class-wide default rather
        // than a setting of this refreshLayout alone.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, R.color.colorTextDefault);//全局设置主题颜色
                return new ClassicsHeader(context).setTextSizeTime(10.0F).setTextSizeTitle(12.0F);//指定为经典Header
            }
        });

        // Neither gesture fetches anything: each one just closes its own animation after a 500 ms
        // delay.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(500);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(500);

            }
        });
    }


    @Override
    protected void loadData() {
    }


    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
    }

}
