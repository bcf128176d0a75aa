/*
 * Shows a post feed whose content is built locally, with no network request: a header row of five
 * labels and 500 posts carrying one to five image URLs each. initView reads the login flag, then
 * sets the layout manager, then the refresh gestures, which only close their spinners after 500
 * ms, and finally the adapter and its data. getInstance hands out one shared instance.
 */
package com.velvitia.beautiful.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.velvitia.beautiful.AppConfig;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.adapter.PostAdapter;
import com.velvitia.beautiful.bean.ImageTest;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.view.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class PostFragment extends BaseFragment {
    private boolean isLogin = false;  //是否登陆
    /**
     * Created on the first getInstance call and kept in a static field, so later calls return the
     * same object.
     */
    private static PostFragment instance;
    private PostAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Label strip inside the list header. It is found through the inflated header view rather than
     * bound by Butter Knife, because it exists only once the header is inflated.
     */
    private LabelsView labelsView;

    public static PostFragment getInstance() {
        if (instance == null) {
            instance = new PostFragment();
        }
        return instance;
    }

    @Override
    protected void initView() {
        isLogin = SharePreferenceUtil.getBoolean(getActivity(), "islogin"); //判断是否获取用户登陆的状态

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initRefresh();
        initAdapter();
    }

    private void initRefresh() {
        // Static setter: it changes the default header for every SmartRefreshLayout created after
        // this call, not only for this one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((Context context, RefreshLayout layout) -> {
            layout.setPrimaryColorsId(R.color.white, R.color.colorTextDefault);//全局设置主题颜色
            return new ClassicsHeader(context).setTextSizeTime(10f).setTextSizeTitle(12f);
        });

        class RefreshListener implements OnRefreshListener{
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Closes the spinner after a 500 ms delay without loading anything.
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

    private void initAdapter(){
        adapter = new PostAdapter();
        adapter.openLoadAnimation();//开启模板自带的动画
        // Inflates the header with the list's parent as layout root but without attaching it, so
        // the header gets layout params matching that parent and joins the list only through
        // addHeaderView.
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_post_header,(ViewGroup) recyclerView.getParent(),false);
        labelsView = headerView.findViewById(R.id.header_lv);
        List<String> labels = new ArrayList<>();
        // Each pass doubles s before using it, so the five labels hold 2, 4, 8, 16 and 32 copies
        // of the character, each wrapped in '#'.
        String s = "测";
        for (int i = 0; i < 5; i++) {
            s = s + s;
            labels.add("#" + s + "#");
        }
        labelsView.setLabels(labels);

        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
            }
        });

        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        // Placeholder posts with one to five images each
        List<ImageTest> imageTests = new ArrayList<>();
        // Each of the 100 rounds adds five posts, where post j carries j + 1 images. That gives
        // 500 posts cycling through 1, 2, 3, 4 and 5 images, with every path prefixed by
        // AppConfig.baseUrl.
        for (int i = 0; i < 100; i++) {
            for (int j = 0; j < 5; j++) {
                if (j == 0) {
                    List<String> images = new ArrayList<>();
                    images.add(AppConfig.baseUrl + "creative/vcg/veer/800water/veer-140849353.jpg");
                    ImageTest imageTest = new ImageTest();
                    imageTest.setImages(images);
                    imageTests.add(imageTest);
                }else if(j == 1){
                    List<String> images = new ArrayList<>();
                    images.add(AppConfig.baseUrl + "creative/vcg/veer/612/veer-133648520.jpg");
                    images.add(AppConfig.baseUrl + "creative/vcg/veer/612/veer-133032351.jpg");
                    ImageTest imageTest = new ImageTest();
                    imageTest.setImages(images);
                    imageTests.add(imageTest);
                }else if(j == 2){
                    List<String> images = new ArrayList<>();
                    images.add(AppConfig.baseUrl + "creative/vcg/veer/612/veer-133648520.jpg");
                    images.add(AppConfig.baseUrl + "creative/vcg/veer/800water/veer-149456621.jpg");
                    images.add(AppConfig.baseUrl + "creative/vcg/veer/612/veer-168745877.jpg");
                    ImageTest imageTest = new ImageTest();
                    imageTest.setImages(images);
                    imageTests.add(imageTest);
                }else if(j == 3){
                    List<String> images = new ArrayList<>();
                    images.add(AppConfig.baseUrl + "creative/vcg/veer/612/veer-133648520.jpg");
                    images.add(AppConfig.baseUrl + "creative/vcg/veer/800water/veer-140849353.jpg");
                    images.add(AppConfig.baseUrl + "creative/vcg/veer/612/veer-168745877.jpg");
                    images.add(AppConfig.baseUrl + "creative/vcg/veer/612/veer-123815517.jpg");
                    ImageTest imageTest = new ImageTest();
                    imageTest.setImages(images);
                    imageTests.add(imageTest);
                }else if(j == 4){
                    List<String> images = new ArrayList<>();
                    images.add(AppConfig.baseUrl + "creative/vcg/veer/612/veer-133648520.jpg");
                    images.add(AppConfig.baseUrl + "creative/vcg/veer/800water/veer-140849353.jpg");
                    images.add(AppConfig.baseUrl + "creative/vcg/veer/612/veer-168745877.jpg");
                    images.add(AppConfig.baseUrl + "creative/vcg/veer/612/veer-123815517.jpg");
                    images.add(AppConfig.baseUrl + "creative/vcg/veer/612/veer-136397576.jpg");
                    ImageTest imageTest = new ImageTest();
                    imageTest.setImages(images);
                    imageTests.add(imageTest);
                }
            }
        }
        // All 500 posts are added in one call after the adapter is attached; the refresh and
        // load-more gestures never change them.
        adapter.addData(imageTests);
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
        return R.layout.fragment_post;
    }
}
