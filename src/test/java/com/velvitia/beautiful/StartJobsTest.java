package com.velvitia.beautiful;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.velvitia.beautiful.activity.BannerActivity;
import com.velvitia.beautiful.activity.IdentityActivity;
import com.velvitia.beautiful.activity.MainActivity;
import com.velvitia.beautiful.activity.WelcomeActivity;
import com.velvitia.beautiful.fragment.CourseFragment;
import com.velvitia.beautiful.fragment.HomeFragment;
import com.velvitia.beautiful.fragment.LIKFragment;
import com.velvitia.beautiful.util.SharePreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Scanner;

import cn.jzvd.JZVideoPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start-up, the main tabs, the poster, location, the home page and the web article (issue 5). */
public class StartJobsTest extends AppTestCase {

    /**
     * After each test the newest and lowest allowed versions go back to 1.0.0, so later start-ups
     * show no upgrade dialog.
     */
    @After
    public void resetVersions() {
        server.setVersions("1.0.0", "1.0.0");
    }

    @Test
    public void newerVersionOffersUpgradeOrLater() {
        // Newest 1.1.0 with minimum 1.0.0 offers the upgrade but lets the user put it off.
        server.setVersions("1.1.0", "1.0.0");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        Dialog dialog = latestDialog();
        for (String text : new String[]{"发现新版本", "当前版本：1.1.0", "现在升级"}) {
            assertNotNull(text, find(dialog, text));
        }
        find(dialog, "以后再说").performClick();
        assertFalse(dialog.isShowing());
        follow(welcome, MainActivity.class);
    }

    @Test
    public void tooOldVersionMustUpgradeAndHandsTheDownloadToTheInstaller() {
        // A minimum of 1.1.0 makes the upgrade compulsory, so the later button is hidden.
        server.setVersions("1.1.0", "1.1.0");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        Dialog dialog = latestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_left_txt).getVisibility());
        find(dialog, "现在升级").performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(progress, "正在下载更新"));
        Intent install = waitFor("the installer", () -> shadowOf(welcome).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The whole download reached the installer: the file's size equals the progress maximum,
        // and the progress got there.
        assertEquals(progress.getMax(), new File(install.getData().getPath()).length());
        assertEquals(progress.getMax(), progress.getProgress());
        // The download thread finishes the screen right after it asks for the installer.
        waitFor("the welcome screen to finish", welcome::isFinishing);
    }

    @Test
    public void aFailedDownloadSaysSoAndQuits() {
        // The third value is the download path, and this one fails.
        server.setVersions("1.1.0", "1.1.0", "download/missing.apk");
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so only System.exit is stopped. The SecurityException
        // keeps the test JVM alive.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            WelcomeActivity welcome = start(WelcomeActivity.class);
            find(latestDialog(), "现在升级").performClick();
            // The condition never holds, so the wait ends only by failing, and the blocked exit
            // with status 0 must be its cause.
            AssertionError exit = assertThrows(AssertionError.class, () -> waitFor("the exit", () -> false));
            assertEquals("System.exit(0)", exit.getCause().getMessage());
            assertEquals("下载新版本失败", ShadowToast.getTextOfLatestToast());
            assertTrue(welcome.isFinishing());
        } finally {
            // Restored even on failure, or later tests would run with exits blocked.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void tabsSwitchPagesAndBackTwiceQuickExits() throws InterruptedException {
        MainActivity main = start(MainActivity.class);
        ViewPager pages = main.findViewById(R.id.main_activity_vp);
        CommonTabLayout tabs = main.findViewById(R.id.main_activity_ctl);
        // Ends on tab 0 so the back presses below start from home.
        for (int i : new int[]{1, 2, 3, 0}) {
            tab(tabs, i);
            assertEquals(i, pages.getCurrentItem());
            assertEquals(i, tabs.getCurrentTab());
        }
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 1.6 s lets the first press lapse, so the second press only warns again: two toasts, and
        // Main stays. The third press, right after, exits.
        Thread.sleep(1600);
        back(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void posterShowsAndClosesWithItsButton() {
        int from = server.log().size();
        start(MainActivity.class);
        Dialog poster = latestDialog();
        ImageView image = poster.findViewById(R.id.dialog_poster_image);
        waitFor("the poster image", () -> image.getDrawable());
        assertTrue(logSince(from).contains("GET /img/poster_join.png {} -> file"));
        poster.findViewById(R.id.dialog_poster_close).performClick();
        assertFalse(poster.isShowing());
    }

    @Test
    public void aPosterAnsweredAfterMainIsClosedIsNotShown() {
        // Holding the server's monitor while Main starts and finishes keeps server work
        // synchronized on it, the poster answer included, waiting until Main is closed.
        synchronized (server) {
            start(MainActivity.class).finish();
        }
        quiet();
        // Other dialogs may show, but none of them holds the poster image.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.dialog_poster_image));
        }
    }

    @Test
    public void locationIsStoredAndReachesTheServer() {
        login("13900005101");
        // The position is given as "longitude,latitude". It is cleared in finally so other tests
        // run without one.
        System.setProperty("amap.location", "116.397,39.908");
        try {
            MainActivity main = start(MainActivity.class);
            waitFor("the position", () -> "116.397".equals(SharePreferenceUtil.getString(main, "longitude")));
            assertEquals("39.908", SharePreferenceUtil.getString(main, "latitude"));
            int user = SharePreferenceUtil.getInt(main, "user_id");
            // (?s) lets .* span log lines. The user id must be the stored one.
            waitFor("the upload", () -> logSince(0).matches(
                    "(?s).*POST /user/location \\{latitude=39\\.908, longitude=116\\.397, token=\\w+, userid=" + user + "} -> OK.*"));
        } finally {
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void withoutAPositionNothingIsStoredOrSent() {
        login("13900005102");
        int from = server.log().size();
        MainActivity main = start(MainActivity.class);
        // Waiting for the home page gives location handling time to act before the checks.
        waitFor("the home page", () -> logSince(from).contains("GET /home {} -> OK 成功"));
        assertEquals("", SharePreferenceUtil.getString(main, "longitude"));
        assertFalse(logSince(from).contains("/user/location"));
    }

    @Test
    public void homeLoggedOutShowsTheServersContent() {
        MainActivity main = start(MainActivity.class);
        View home = page(main, HomeFragment.class).getView();
        waitFor("the home data", () -> "儿科知识".equals(text(home, R.id.home_course_tv_2)));
        assertTexts(home, R.id.home_course_tv, "私密保养", R.id.home_course_tv_1, "妇科知识", R.id.home_coach_tv, "私人教练",
                R.id.home_doctor_tv, "妇儿专家", R.id.remind_tv, "注册获得美丽币，拥有永久数字资产", R.id.bt_num_tv, "今日魅力 0",
                R.id.coin_num_tv, "美丽币 0 枚");
        // The auction figure shown matches the server's raw home JSON. The trailing comma stops a
        // prefix match such as 12 against 120.
        assertTrue(fetch("home").contains("\"auction\":" + text(home, R.id.lik_auction_remind) + ","));
        // The banner's first child is its ViewPager, and the server sends three banners.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.login_level_ll).getVisibility());
    }

    @Test
    public void homeLoggedInShowsTheUserAndPullToRefreshReloadsIt() {
        login("13900005103");
        MainActivity main = start(MainActivity.class);
        View home = page(main, HomeFragment.class).getView();
        waitFor("the user panel", () -> "等级：健康小白".equals(text(home, R.id.level_name_tv)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_level_ll).getVisibility());
        // A fresh account shows level 0 of 1000 and the 100-coin registration bonus.
        assertTexts(home, R.id.level_num_tv, "0/1000", R.id.bt_num_tv, "今日魅力 0", R.id.coin_num_tv, "美丽币 100 枚",
                R.id.remind_tv, "加入晨曦会员，尊享魅力双倍加速特权");
        activateMembership();
        // Membership changed on the server, and only the pull makes home load it again.
        pull(home.findViewById(R.id.refreshLayout), 600);
        waitFor("the member line", () -> "您是晨曦会员，魅力双倍加速获取中".equals(text(home, R.id.remind_tv)));
        // Tab 3's badge counts the membership notice.
        waitFor("the unread notice of the membership", () -> "1".equals(((CommonTabLayout) main.findViewById(R.id.main_activity_ctl)).getMsgView(3).getText().toString()));
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        // The refresh has to end rather than stay spinning.
        waitFor("the refresh to finish", () -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void homeShortcutsMoveTabsAndTheVideoPlays() {
        MainActivity main = start(MainActivity.class);
        View home = page(main, HomeFragment.class).getView();
        ViewPager pages = main.findViewById(R.id.main_activity_vp);
        waitFor("the home data", () -> "儿科知识".equals(text(home, R.id.home_course_tv_2)));
        CommonTabLayout courseTabs = page(main, CourseFragment.class).getView().findViewById(R.id.fragment_course_ctl);
        // The four course shortcuts each open the course page, page 2, on tabs 0 to 3 in order.
        int[] shortcuts = {R.id.home_course_rl, R.id.home_course_iv, R.id.home_course_iv_1, R.id.home_course_iv_2};
        for (int i = 0; i < shortcuts.length; i++) {
            home.findViewById(shortcuts[i]).performClick();
            settle();
            assertEquals(2, pages.getCurrentItem());
            assertEquals(i, courseTabs.getCurrentTab());
        }
        home.findViewById(R.id.consult_more_rl).performClick();
        settle();
        assertEquals(1, pages.getCurrentItem());
        // Back on home so the video button can be pressed.
        pages.setCurrentItem(0);
        settle();
        home.findViewById(R.id.recommend_video_bt).performClick();
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.recommend_video_bt).getVisibility());
        JZVideoPlayer video = home.findViewById(R.id.recommend_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(AppConfig.baseUrl + "video/home.mp4", video.getCurrentUrl().toString());
        // Any state other than normal shows that playback began.
        assertNotEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, video.currentState);
    }

    @Test
    public void aBannerOpensTheArticleAndReportsNothing() {
        MainActivity main = start(MainActivity.class);
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        waitFor("the banners", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        banner.getChildAt(0).performClick();
        ActivityController<BannerActivity> article = open(main);
        assertEquals("推荐文章", text(article.get(), R.id.titlebar_head_tv));
        WebView web = article.get().findViewById(R.id.banner_web);
        assertEquals(AppConfig.baseUrl + "page/article_1.html", shadowOf(web).getLastLoadedUrl());
        int from = server.log().size();
        leave(article);
        // Banner articles report no reading time.
        assertFalse(logSince(from).contains("/statistics"));
    }

    @Test
    public void anHtmlCourseReportsTheSecondsReadAndShowsTheCharm() {
        login("13900005104");
        activateMembership();
        MainActivity main = start(MainActivity.class);
        // Waits for the stored level to show the membership before listing courses.
        waitFor("the member level", () -> SharePreferenceUtil.getInt(main, "level") == 1);
        tab(main.findViewById(R.id.main_activity_ctl), 2);
        RecyclerView list = page(main, LIKFragment.class).getView().findViewById(R.id.course_lik_rv);
        View item = waitFor("the course list", () -> {
            // The course sought is at adapter position 1. The holder stays null until that row is
            // laid out.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
            return holder != null && find(holder.itemView, "产后盆底康复指南") != null ? holder.itemView : null;
        });
        item.performClick();
        ActivityController<BannerActivity> article = open(main);
        assertEquals("美丽底蕴·美丽大学", text(article.get(), R.id.titlebar_head_tv));
        assertEquals(AppConfig.baseUrl + "page/course_102.html", shadowOf((WebView) article.get().findViewById(R.id.banner_web)).getLastLoadedUrl());
        int from = server.log().size();
        leave(article);
        waitFor("the charm", () -> find(ShadowDialog.getLatestDialog(), "魅力值 +2"));
        // Leaving the course reports its reading time against media 102, the page that was opened.
        assertTrue(logSince(from).matches("(?s).*POST /statistics \\{length=\\d+, media=102, token=\\w+, type=html, userid=\\d+} -> OK.*"));
    }

    // ---- helpers

    /** Activates membership with a code the server issues, on the app's activation screen. */
    private void activateMembership() {
        IdentityActivity identity = start(IdentityActivity.class);
        ((EditText) identity.findViewById(R.id.edt_identity_number)).setText(server.issueActivationCode());
        click(identity, R.id.open_identity_btn);
        waitForToast("会员开通成功");
    }

    /** Opens the web article the screen asked for; leave() ends it as Android does after finish(). */
    private static ActivityController<BannerActivity> open(FragmentActivity from) {
        // Robolectric records started activities without running them, so the article is built
        // from the recorded intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<BannerActivity> article = Robolectric.buildActivity(BannerActivity.class, next).setup();
        settle();
        return article;
    }

    private static void leave(ActivityController<BannerActivity> article) {
        article.get().findViewById(R.id.titlebar_head_return).performClick();
        assertTrue(article.get().isFinishing());
        article.pause().stop().destroy();
        settle();
    }

    private static Dialog latestDialog() {
        return waitFor("a dialog", () -> {
            // The latest dialog may already be dismissed, so only a showing one counts.
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        });
    }

    private static void back(FragmentActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** A finger dragging the list by dy px and letting go. */
    static void pull(View layout, int dy) {
        // Twelve events 16 ms apart: down at y 700, ten moves reaching 700+dy, then up. With dy
        // 600 the moves go 760, 820 … 1300, and integer division floors uneven steps.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, 100, 700 + dy * Math.min(i, 10) / 10, 0));
        }
    }

    static <T extends Fragment> T page(FragmentActivity host, Class<T> cls) {
        return page(host.getSupportFragmentManager().getFragments(), cls);
    }

    static <T extends Fragment> T page(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            // Searches depth-first through child fragment managers and returns null when no
            // fragment of the class exists anywhere.
            T found = cls.isInstance(f) ? cls.cast(f) : page(f.getChildFragmentManager().getFragments(), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static TextView find(Dialog dialog, String text) {
        return dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
    }

    static TextView find(View view, String text) {
        // Matching uses contains, so part of a longer text is enough, and the first match in
        // depth-first order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String logSince(int from) {
        List<String> log = server.log();
        // from is a log size taken earlier, so only lines logged since then are returned.
        return String.join("\n", log.subList(from, log.size()));
    }

    static void tab(CommonTabLayout tabs, int i) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
        settle();
    }

    /** Each id's view shows the text that follows it. */
    private static void assertTexts(View root, Object... idAndText) {
        // Arguments alternate id and text, so an odd count runs past the end.
        for (int i = 0; i < idAndText.length; i += 2) {
            assertEquals(idAndText[i + 1], text(root, (Integer) idAndText[i]));
        }
    }

    private static String fetch(String path) {
        try (InputStream in = new URL(AppConfig.baseUrl + path).openStream()) {
            // "\\A" makes the whole body one token. An empty body throws, which surfaces as the
            // AssertionError.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
