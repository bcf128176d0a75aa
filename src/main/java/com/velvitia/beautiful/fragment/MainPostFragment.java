/*
 * Hosts three child post lists under a tab bar and a paging view, and hides the shared title bar.
 * initView builds one tab entry and one page per title, in the same order, then hands the page
 * list to an inner adapter that reads it by position. Tab taps move the pager and page changes
 * move the tab bar, so both stay on the same index. The first page is selected at the end, once
 * the adapter and listeners are in place.
 */
package com.velvitia.beautiful.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.TabEntity;
import com.velvitia.beautiful.view.NoScrollViewPager;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.ArrayList;

public class MainPostFragment extends BaseFragment {

    //顶部栏
    @BindView(R.id.title_bar)
    TitleHeadLayout title_bar;
    @BindView(R.id.post_ctl)
    CommonTabLayout post_ctl;
    @BindView(R.id.post_nsvp)
    NoScrollViewPager post_nsvp;
    @BindView(R.id.post_search_tv)
    TextView post_search_tv;
    @BindView(R.id.post_search_send_tv)
    TextView post_search_send_tv;
    /**
     * titles, iconIds and selectedIconIds are read by the same index, so they must keep the same
     * length and the same order as the pages added in initView.
     */
    private String[] titles = {"全部", "关注", "收藏"};
    private int[] iconIds = {R.drawable.post_icon, R.drawable.like_icon, R.drawable.collect_icon};
    /**
     * Holds the same drawables as iconIds, so each tab gets one drawable for both icon arguments.
     */
    private int[] selectedIconIds = {R.drawable.post_icon, R.drawable.like_icon, R.drawable.collect_icon};
    private PostFragment postFragment;
    private PostLikeFragment postLikeFragment;
    private PostCollectFragment postCollectFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();


    public static MainPostFragment newInstance() {
        return new MainPostFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_post;
    }

    @Override
    public void initView() {
        title_bar.setHeadHide();
        // The bound is titles.length, so a shorter icon array would throw
        // ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], selectedIconIds[i], iconIds[i]));
        }
        //初始化fragment
        postFragment = new PostFragment();
        postLikeFragment = new PostLikeFragment();
        postCollectFragment = new PostCollectFragment();
        // Adding order fixes the page index: position i shows the fragment added i-th, with
        // titles[i] as its title.
        fragments.add(postFragment);
        fragments.add(postLikeFragment);
        fragments.add(postCollectFragment);

        post_ctl.setTabData(tabEntities);
        post_nsvp.setNoScroll(false);
        // The adapter uses this fragment's child manager, so the pages go and come back with its
        // view, and serves the same instances held in fragments.
        post_nsvp.setAdapter(new TabPagerAdapter(getChildFragmentManager()));

        post_ctl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                post_nsvp.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        post_nsvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                post_ctl.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        post_nsvp.setCurrentItem(0);
    }

    @Override
    protected void initData() {

    }

    /**
     * Serves pages straight from fragments, so getCount is 3 and getItem returns the same instance
     * for a position each time. Page titles come from titles by the same index.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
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

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
