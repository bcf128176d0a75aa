/*
 * Tests for the community posts screen and for fragments that no screen in the app hosts. The
 * posts screen has three tabs and an "all" list built from local posts, whose images Glide fetches
 * from the test server. Pull-to-refresh and load-more must each finish on their own. Fragments
 * without a host are attached to a plain FragmentActivity to check that they show their text and
 * survive view and screen recreation. The page, find, tab, pull and logSince helpers come from
 * StartJobsTest.
 */
package com.velvitia.beautiful;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.velvitia.beautiful.activity.PostActivity;
import com.velvitia.beautiful.fragment.MainPostFragment;
import com.velvitia.beautiful.fragment.MallFragment;
import com.velvitia.beautiful.fragment.PostCollectFragment;
import com.velvitia.beautiful.fragment.PostFragment;
import com.velvitia.beautiful.fragment.PostLikeFragment;
import com.velvitia.beautiful.fragment.RecordBasinFragment;
import com.velvitia.beautiful.fragment.RecordLIKFragment;
import com.velvitia.beautiful.fragment.RecordLIKSportsFragment;
import com.velvitia.beautiful.fragment.SimpleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.velvitia.beautiful.StartJobsTest.*;
import static org.junit.Assert.*;

/** The community posts screen and the fragments that nothing hosts (issue 11). */
public class PostJobsTest extends AppTestCase {

    @Test
    public void postsOpenWithThreeTabsAndTheLocalPostsWithTheirImages() {
        // Records the log size so logSince sees only the requests made by this screen.
        int from = server.log().size();
        PostActivity posts = start(PostActivity.class);
        CommonTabLayout tabs = posts.findViewById(R.id.post_ctl);
        assertEquals(3, tabs.getTabCount());
        assertEquals("全部", tabs.getTitleView(0).getText().toString());
        assertEquals("关注", tabs.getTitleView(1).getText().toString());
        assertEquals("收藏", tabs.getTitleView(2).getText().toString());
        RecyclerView list = page(posts, PostFragment.class).getView().findViewById(R.id.recyclerView);
        // Position 0 is a header of topics, so 501 rows means the header plus 500 posts.
        assertEquals(501, list.getAdapter().getItemCount());
        View header = item(list, 0);
        assertNotNull(find(header, "#测测#"));
        // new char[32] holds 32 NUL characters, and replace turns each one into the same CJK
        // character, giving the longest topic wrapped in '#'.
        assertNotNull(find(header, "#" + new String(new char[32]).replace('\0', '测') + "#"));
        for (int i = 5; i >= 1; i--) {
            // The post at position i shows exactly i pictures in its nine-image grid, for i from 5
            // down to 1.
            assertEquals(i, ((ViewGroup) item(list, i).findViewById(R.id.nine_grid)).getChildCount());
        }
        ImageView cell = (ImageView) ((ViewGroup) item(list, 1).findViewById(R.id.nine_grid)).getChildAt(0);
        // Waits until Glide has set a drawable; the request must reach the server and be answered
        // from a file, not from a cache.
        waitFor("the first post's image", () -> cell.getDrawable());
        assertTrue(logSince(from).contains("GET /creative/vcg/veer/800water/veer-140849353.jpg {} -> file"));
        ViewPager pager = posts.findViewById(R.id.post_nsvp);
        for (int i : new int[]{1, 2}) {
            tab(tabs, i);
            // Tapping a tab must move the pager to the same index.
            assertEquals(i, pager.getCurrentItem());
        }
        // The follow and collect pages build their lists without an adapter.
        assertNull(((RecyclerView) page(posts, PostLikeFragment.class).getView().findViewById(R.id.recyclerView)).getAdapter());
        assertNull(((RecyclerView) page(posts, PostCollectFragment.class).getView().findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void refreshAndLoadMoreFinishHalfASecondLater() {
        PostActivity posts = start(PostActivity.class);
        View all = page(posts, PostFragment.class).getView();
        SmartRefreshLayout layout = all.findViewById(R.id.refreshLayout);
        pull(layout, 600);
        // A 600-pixel pull down starts refreshing at once, and waitFor covers the delay until the
        // state returns to None.
        assertEquals(RefreshState.Refreshing, layout.getState());
        waitFor("the refresh to finish", () -> layout.getState() == RefreshState.None);
        RecyclerView list = all.findViewById(R.id.recyclerView);
        // The list must be at its last row before an upward pull counts as load-more.
        list.scrollToPosition(500);
        settle();
        pull(layout, -600);
        assertEquals(RefreshState.Loading, layout.getState());
        waitFor("the load-more to finish", () -> layout.getState() == RefreshState.None);
        // Load-more finishes without adding rows, so the count stays at 501.
        assertEquals(501, list.getAdapter().getItemCount());
    }

    @Test
    public void unhostedFragmentsShowTheirPagesWhenAHostAttachesThem() {
        assertShows(MallFragment.newInstance(), "商城即将上线");
        assertShows(RecordBasinFragment.newInstance(), "暂无盆底训练记录");
        assertShows(RecordLIKFragment.newInstance(), "暂无打卡记录");
        assertShows(RecordLIKSportsFragment.newInstance(), "暂无运动记录");
        assertShows(SimpleFragment.newInstance("简单页面"), "简单页面");
    }

    @Test
    public void pagesComeBackWhenTheirViewOrScreenIsRecreated() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager manager = host.get().getSupportFragmentManager();
        MainPostFragment posts = new MainPostFragment();
        // commitNow runs each transaction at once. Detaching destroys the fragment's view and
        // attaching builds it again, so the pager's list must be shown once more.
        manager.beginTransaction().add(android.R.id.content, posts).commitNow();
        manager.beginTransaction().detach(posts).commitNow();
        manager.beginTransaction().attach(posts).commitNow();
        settle();
        assertTrue(posts.getView().findViewById(R.id.post_nsvp).findViewById(R.id.recyclerView).isShown());
        manager.beginTransaction().add(android.R.id.content, SimpleFragment.newInstance("简单页面")).commitNow();
        // recreate rebuilds the activity, and the fragment manager restores the added
        // SimpleFragment, which must still show its text.
        host.recreate();
        settle();
        assertNotNull(find(host.get().findViewById(android.R.id.content), "简单页面"));
        host.pause().stop().destroy();
        // The posts screen's own test sees its images fetched, not cached from here.
        Glide.tearDown();
    }

    private static void assertShows(Fragment fragment, String text) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        // Searches the host's content view for a TextView with exactly this text, and the assert
        // message names the text that was missing.
        TextView shown = find(host.get().findViewById(android.R.id.content), text);
        assertNotNull(text, shown);
        assertTrue(shown.isShown());
        // Destroys the host so no screen from this check stays alive into the next one.
        host.pause().stop().destroy();
    }

    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // settle lets the scroll lay the row out; without it findViewHolderForAdapterPosition
        // could return null.
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
