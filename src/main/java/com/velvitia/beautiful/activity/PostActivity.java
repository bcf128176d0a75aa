/*
 * Hosts three post pages, PostFragment, PostLikeFragment and PostCollectFragment, in a view pager
 * paired with a tab bar. A tab tap moves the pager, and a page change selects the matching tab, so
 * the two stay in step. The tab entries and fragments are built once in initViews in the same
 * order as titles, and the inner adapter serves pages from that list. initData is empty.
 */
package com.velvitia.beautiful.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.TabEntity;
import com.velvitia.beautiful.fragment.PostCollectFragment;
import com.velvitia.beautiful.fragment.PostFragment;
import com.velvitia.beautiful.fragment.PostLikeFragment;
import com.velvitia.beautiful.view.NoScrollViewPager;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.ArrayList;

public class PostActivity extends BaseActivity {

    @BindView(R.id.title_bar) TitleHeadLayout title_bar;
    @BindView(R.id.post_ctl) CommonTabLayout post_ctl;
    @BindView(R.id.post_nsvp) NoScrollViewPager post_nsvp;
    @BindView(R.id.post_search_tv) TextView post_search_tv;
    @BindView(R.id.post_search_send_tv) TextView post_search_send_tv;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Index i gives the title for tab i and page i. Its length drives the tab loop, so it must not
     * exceed the icon arrays, and it should match the fragment count.
     */
    private String[] titles = {"全部","关注","收藏"};
    private PostFragment allFragment;
    private PostLikeFragment likeFragment;
    private PostCollectFragment collectFragment;

    /**
     * Both icon arrays hold the same drawables, so a tab's icon does not change when it is
     * selected.
     */
    private int[] selectedIcons = {
            R.drawable.post_icon,
            R.drawable.like_icon,
            R.drawable.collect_icon
    };
    private int[] unselectedIcons = {
            R.drawable.post_icon,
            R.drawable.like_icon,
            R.drawable.collect_icon
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
    }
    @Override
    public void initViews() {
        ButterKnife.bind(PostActivity.this);
        // Hides the title bar's header on this screen.
        title_bar.setHeadHide();
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], unselectedIcons[i], selectedIcons[i]));
        }
        allFragment = new PostFragment();
        likeFragment = new PostLikeFragment();
        collectFragment = new PostCollectFragment();
        // The order of these adds fixes the page indices: 0 all posts, 1 liked, 2 collected,
        // matching titles.
        fragments.add(allFragment);
        fragments.add(likeFragment);
        fragments.add(collectFragment);
        post_ctl.setTabData(tabEntities);
        post_nsvp.setNoScroll(false);
        post_nsvp.setAdapter(new PostPagerAdapter(getSupportFragmentManager()));
        post_ctl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moves the pager to the tapped tab, after which onPageSelected sets the same tab
                // on the tab bar again.
                post_nsvp.setCurrentItem(position);
            }
            @Override
            public void onTabReselect(int position) {

            }
        });

        post_nsvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the page changes by swiping.
                post_ctl.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the first page.
        post_nsvp.setCurrentItem(0);
    }

    @Override
    public void initData() {

    }
    /**
     * Serves pages from the activity's fragments list. FragmentPagerAdapter calls getItem only
     * when the FragmentManager has no fragment for that position yet.
     */
    private class PostPagerAdapter extends FragmentPagerAdapter {
        public PostPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            // The page count comes from the fragments list, so adding a page needs a matching
            // entry in titles as well.
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from titles by the same index, so they line up with the tabs.
            return titles[position];
        }
    }
}
