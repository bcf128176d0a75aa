package com.velvitia.beautiful.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.b;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.d;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.util.SharePreferenceUtil;

/**
 * Fragment with a pull-to-refresh list whose refresh and load-more both finish after a fixed delay
 * without fetching anything.
 */
public class PostLikeFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Held in a static field, so getInstance always hands back the same fragment for the life of
     * the process.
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

        // Read once here; a later login or logout does not update this field until the view is
        // built again.
        loggedIn = SharePreferenceUtil.getBoolean(getActivity(), "islogin");


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        setupRefresh();

    }

    private void setupRefresh() {

        // This sets a static default creator, so it affects every SmartRefreshLayout created after
        // this call, not just this one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new b() {
            @Override
            public g a(Context context, j layout) {
                layout.c(R.color.white, R.color.colorTextDefault);//全局设置主题颜色
                return (g) new ClassicsHeader(context).a(10.0F).c(12.0F);//指定为经典Header
            }
        });

        // Refresh only closes the header after 500 ms; no data is reloaded.
        refreshLayout.a(new d() {
            @Override
            public void b(@NonNull j refreshLayout) {
                refreshLayout.h(500);
            }
        });

        // Load-more likewise just finishes after 500 ms.
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void a(@NonNull j refreshLayout) {
                refreshLayout.g(500);

            }
        });
    }


    @Override
    protected void loadData() {
    }


    @Override
    public void onUserVisibilityChanged(boolean isVisibleToUser) {
        super.onUserVisibilityChanged(isVisibleToUser);
    }

}
