/*
 * Hosts four course pages in a NoScrollViewPager under a CommonTabLayout, and keeps the tab and
 * the page in step through two listeners. When this fragment's visibility changes, it passes the
 * change on to whichever child page is showing. A CourseReadLengthEvent is passed through a
 * Handler as a message carrying the charm value, and the handler shows an EmDialog with that
 * value.
 */
package com.velvitia.beautiful.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.TabEntity;
import com.velvitia.beautiful.event.Subscribe;
import com.velvitia.beautiful.event.myevent.CourseReadLengthEvent;
import com.velvitia.beautiful.view.EmDialog;
import com.velvitia.beautiful.view.NoScrollViewPager;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description : 课程
 */

public class CourseFragment extends BaseFragment {
    @BindView(R.id.fragment_course_ctl)
    CommonTabLayout fragmentCourseCtl;
    @BindView(R.id.fragment_course_nsvp)
    NoScrollViewPager noScrollViewPager;
    @BindView(R.id.title_bar)
    TitleHeadLayout title_bar;
    private MainPagerAdapter pagerAdapter;
    /**
     * Each page's position in the fragments list must match its title in tabTitles, because tab
     * positions and pager positions are used as the same index.
     */
    private LIKFragment likFragment;
    private BasinFragment basinFragment;
    private GynecologyFragment gynecologyFragment;
    private PediatricsFragment pediatricsFragment;
    private String title, subtitle;
    private Map<String, String> map = new HashMap<>();

    /**
     * Four titles give four tab entries, and there must be exactly as many as there are fragments
     * in the list.
     */
    private String[] tabTitles = {"盆底", "私密","妇科","儿科"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public static CourseFragment newInstance() {
        return new CourseFragment();
    }

    /**
     * 初始化title方式，这里直接设置隐藏
     */
    @Override
    protected void initTitleBar() {
        // The shared title bar is hidden here because the tabs serve as this page's header.
        title_bar.setHeadHide();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course;
    }
    /**
     * @MethodInfo #initData()
     * @Description 展示数据
     */
    @Override
    protected void initData() {
        // Uses the child fragment manager so the four pages belong to this fragment and not to the
        // activity.
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        //流程：先创建页面
        for (int i = 0; i < tabTitles.length; i++) {
            // Every tab uses the same icon for both its selected and unselected states.
            tabEntities.add(new TabEntity(tabTitles[i], R.mipmap.ic_launcher, R.mipmap.ic_launcher));
        }
        likFragment = new LIKFragment();
        basinFragment = new BasinFragment();
        gynecologyFragment = new GynecologyFragment();
        pediatricsFragment=new PediatricsFragment();
        fragments.add(likFragment);
        fragments.add(basinFragment);
        fragments.add(gynecologyFragment);
        fragments.add(pediatricsFragment);
        fragmentCourseCtl.setTabData(tabEntities);
        noScrollViewPager.setNoScroll(false);
        noScrollViewPager.setAdapter(pagerAdapter);
        // Tapping a tab scrolls the pager to the same position; the page listener below does the
        // reverse when the user swipes.
        fragmentCourseCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                noScrollViewPager.setCurrentItem(position, true);
            }
        });
        noScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                fragmentCourseCtl.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //设置默认选中
        fragmentCourseCtl.setCurrentTab(0);
        noScrollViewPager.setCurrentItem(0);
        // With four pages, a limit of 3 keeps every page alive from any position, so switching
        // tabs does not rebuild them.
        noScrollViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Lets outside code select a page by index from 0 to 3, setting both the tab and the pager
     * directly.
     */
    public void selectTab(int position) {
        fragmentCourseCtl.setCurrentTab(position);
        noScrollViewPager.setCurrentItem(position);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Only the page being shown receives the change, so BasinFragment, for example, reloads
        // only when it is actually on screen. The cast assumes each page is a BaseFragment.
        if (noScrollViewPager != null && fragments.get(noScrollViewPager.getCurrentItem()) != null) {
            ((BaseFragment) fragments.get(noScrollViewPager.getCurrentItem())).onVisibilityChanged(visible);
        }
    }

    @Subscribe
    public void onCharmEvent(CourseReadLengthEvent event) {
        if (event != null && event instanceof CourseReadLengthEvent) {
            Message message = new Message();
            message.what = 0;
            // The charm value travels in msg.obj; what 0 is the only case the handler acts on.
            message.obj = event.getCharm();
            handler.sendMessage(message);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    EmDialog dialog = new EmDialog();
                    dialog.setText(1, "魅力值 +" + msg.obj);
                    // The dialog is shown through the child fragment manager under the tag
                    // "cm_dialog".
                    dialog.show(getChildFragmentManager(), "cm_dialog");
                    break;
            }
        }

    };

    @Override
    public boolean shouldCache() {
        return true;
    }

    /**
     * Returns the same four fragment instances that were built in initData, in list order.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
