/*
 * Shows a list with pull-to-refresh and load-more gestures that load nothing: each gesture only
 * closes its spinner after 500 ms, and the list gets no adapter or data. getInstance hands out one
 * shared instance. initView reads the login flag, sets up the list, and installs the refresh
 * header and both listeners.
 */
package com.velvitia.beautiful.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.util.SharePreferenceUtil;

public class PostCollectFragment extends BaseFragment {
    private boolean isLogin = false;  //是否登陆
    /**
     * Created on the first getInstance call and kept in a static field, so every later call
     * returns the same fragment object.
     */
    private static PostCollectFragment instance;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    public static PostCollectFragment getInstance() {
        if (instance == null) {
            instance = new PostCollectFragment();
        }
        return instance;
    }

    @Override
    protected void initView() {
        isLogin = SharePreferenceUtil.getBoolean(getActivity(), "islogin"); //判断是否获取用户登陆的状态

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        initRefresh();
    }

    private void initRefresh() {
        // This is a static setter, so it sets the default header for every SmartRefreshLayout
        // created after this call, not only for this one. The header uses white and the default
        // text colour, with small time and title text.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((Context context, RefreshLayout layout) -> {
            layout.setPrimaryColorsId(R.color.white, R.color.colorTextDefault);//全局设置主题颜色
            return new ClassicsHeader(context).setTextSizeTime(10f).setTextSizeTitle(12f);
        });

        class RefreshListener implements OnRefreshListener{
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // The 500 is a delay in milliseconds before the refresh animation ends; no data is
                // requested.
                layout.finishRefresh(500);
            }
        }
        refreshLayout.setOnRefreshListener(new RefreshListener());

        class LoadMoreListener implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener{
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                layout.finishLoadMore(500);
            }
        }
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_collect;
    }
}
