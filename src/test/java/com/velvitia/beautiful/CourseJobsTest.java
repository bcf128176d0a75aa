/*
 * Drives the app's course and training screens end to end under Robolectric against the base
 * case's test server, covering list paging, the login and membership gates, charm rewards from
 * videos and the training programme. Each test starts screens, taps real views, then waits on the
 * UI or on the server's request log. Order matters: a login or membership change is only checked
 * after MainActivity is started again. The helpers at the end turn tab clicks, list rows, finger
 * drags and dialog lookups into single calls, and row, list, courseTab and dialogWith are not
 * private.
 */
package com.velvitia.beautiful;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velvitia.beautiful.activity.BannerActivity;
import com.velvitia.beautiful.activity.CourseVideoActivity;
import com.velvitia.beautiful.activity.IdentityActivity;
import com.velvitia.beautiful.activity.LoginActivity;
import com.velvitia.beautiful.activity.MainActivity;
import com.velvitia.beautiful.activity.MembersOpenedActivity;
import com.velvitia.beautiful.activity.RecordSportVideoActivity;
import com.velvitia.beautiful.activity.TrainWebInfoActivity;
import com.velvitia.beautiful.fragment.CourseFragment;
import com.velvitia.beautiful.fragment.RecordFragment;
import com.velvitia.beautiful.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseJobsTest extends AppTestCase {

    /**
     * The first subject's list holds 5 rows. One upward drag at the bottom adds page 2's 2 rows,
     * making 7. A further drag must leave 7, and a downward drag at the top refreshes back to 5.
     */
    @Test
    public void theCourseTabsLoadEachSubjectPageByPage() {
        MainActivity main = start(MainActivity.class);
        Fragment course = courseTab(main);
        quiet();
        RecyclerView lik = list(course, 0);
        assertEquals("认识盆底肌", title(row(lik, 0)));
        assertEquals("产后盆底康复指南", title(row(lik, 1)));
        assertEquals(5, lik.getAdapter().getItemCount());
        // Scrolling to the last loaded row first lets the upward drag reach the list's end, where
        // it asks for more.
        row(lik, 4);
        pull(lik, -600);
        waitFor("the second page", () -> lik.getAdapter().getItemCount() == 7);
        assertEquals("训练常见误区", title(row(lik, 6)));
        // Each server log entry reads as path, sorted parameters and result, so the page-2 request
        // for subject 1 can be matched as text.
        assertTrue(String.join("\n", server.log()).contains("/course/list {page=2, subject=1} -> OK"));
        pull(lik, -600);
        assertEquals(7, lik.getAdapter().getItemCount());
        // Back at the top, so the downward drag refreshes instead of loading more.
        row(lik, 0);
        pull(lik, 600);
        waitFor("the first page again", () -> lik.getAdapter().getItemCount() == 5);
        String[] firsts = {"私密护理小常识", "常见妇科炎症", "新生儿护理"};
        // Child fragments 1 to 3 hold the other subjects, and the same index is used for their
        // tab. Each first title is checked against firsts[i - 1], and a refresh must leave 3 rows.
        for (int i = 1; i <= 3; i++) {
            tab(course.getView(), R.id.fragment_course_ctl, i);
            RecyclerView other = list(course, i);
            assertEquals(firsts[i - 1], title(row(other, 0)));
            pull(other, 600);
            quiet();
            assertEquals(3, other.getAdapter().getItemCount());
        }
    }

    /**
     * One row meets three gates in turn. A guest is sent to login. A logged-in non-member gets the
     * membership dialog, whose right button leads to the membership screen. A member is let
     * through. MainActivity is started anew after each change so the course tab sees it.
     */
    @Test
    public void aCourseTapAsksForLoginThenMembershipThenOpensTheCourse() {
        MainActivity main = start(MainActivity.class);
        row(list(courseTab(main), 0), 0).performClick();
        follow(main, LoginActivity.class);
        login("13900009101");
        main = start(MainActivity.class);
        row(list(courseTab(main), 0), 0).performClick();
        dialogWith("您不是美丽底蕴会员").findViewById(R.id.dialog_right_txt).performClick();
        follow(main, MembersOpenedActivity.class);
        becomeMember();
        main = start(MainActivity.class);
        RecyclerView lik = list(courseTab(main), 0);
        // Row 1 opens a banner page under the app's course title, while row 0 opens the course
        // video under its own title.
        row(lik, 1).performClick();
        assertEquals("美丽底蕴·美丽大学", text(follow(main, BannerActivity.class), R.id.titlebar_head_tv));
        row(lik, 0).performClick();
        assertEquals("认识盆底肌", text(follow(main, CourseVideoActivity.class), R.id.video_head_title));
    }

    /**
     * A member gets no start overlay, can switch to a recommended video, and earns charm both
     * while watching and after leaving. One statistics report per watched media id is expected.
     */
    @Test
    public void aMemberWatchesACourseVideoSwitchesItAndEarnsCharm() {
        login("13900009102");
        becomeMember();
        MainActivity main = start(MainActivity.class);
        Fragment course = courseTab(main);
        row(list(course, 0), 0).performClick();
        ActivityController<CourseVideoActivity> screen = open(main, CourseVideoActivity.class);
        CourseVideoActivity video = screen.get();
        // The start overlay is hidden for members.
        assertEquals(View.GONE, video.findViewById(R.id.course_video_start_rl).getVisibility());
        RecyclerView recommend = video.findViewById(R.id.course_video_recycler_view);
        View first = row(recommend, 1);
        assertEquals("凯格尔运动入门", textOf(first, R.id.video_recommend_title_tv));
        first.performClick();
        assertEquals("凯格尔运动入门", text(video, R.id.titlebar_head_tv));
        assertEquals("凯格尔运动入门", text(video, R.id.video_head_title));
        // Switching videos reloads the recommendations, so the first course now shows up among
        // them.
        waitFor("the recommendations for it", () -> "认识盆底肌".equals(textOf(row(recommend, 1), R.id.video_recommend_title_tv)));
        dialogWith("魅力值 +2");
        ShadowDialog.getLatestDialog().dismiss();
        click(video, R.id.titlebar_head_return);
        assertTrue(video.isFinishing());
        // Taking the video screen through to destroy still yields a charm dialog. It is then found
        // by its "cm_dialog" tag in the course fragment's child manager.
        screen.pause().stop().destroy();
        dialogWith("魅力值 +2");
        assertNotNull(course.getChildFragmentManager().findFragmentByTag("cm_dialog"));
        for (String media : new String[]{"101", "103"}) {
            // The pattern needs a one-digit length, a numeric user id and type=video, once for
            // each media id.
            assertTrue(String.join("\n", server.log()).matches("(?s).*/statistics \\{length=\\d, media=" + media + ", token=\\w+, type=video, userid=\\d+} -> OK.*"));
        }
    }

    /**
     * Starts the video screen straight from an intent with the url, title, head and mediaid
     * extras, as a logged-in user who is not a member.
     */
    @Test
    public void aNonMemberSeesTheOverlayAndTheUpgradeDialogOnTheVideo() {
        login("13900009103");
        Intent intent = new Intent().putExtra("url", AppConfig.baseUrl + "video/course_101.mp4").putExtra("title", "美丽底蕴·美丽大学")
                .putExtra("head", "认识盆底肌").putExtra("mediaid", "101");
        ActivityController<CourseVideoActivity> screen = open(CourseVideoActivity.class, intent);
        CourseVideoActivity video = screen.get();
        // The upgrade dialog shows as soon as the screen opens.
        dialogWith("升级为美丽底蕴会员，就可以跟随我们的紧致运动视频每天打卡，让盆底肌更加紧致有力");
        View overlay = video.findViewById(R.id.course_video_start_rl);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The overlay blocks playback and only answers with a toast.
        overlay.performClick();
        assertEquals("只有开通会员才能观看课程视频", ShadowToast.getTextOfLatestToast());
        // Tapping a recommendation brings up a dialog, and its right button leads to the
        // membership screen.
        row(video.findViewById(R.id.course_video_recycler_view), 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_txt).performClick();
        screen.pause().stop(); // the upgrade screen covers the video before its charm comes
        follow(video, MembersOpenedActivity.class);
        // The charm dialog is still added to the paused video's own fragment manager under
        // "cm_dialog", ready for when the user returns.
        waitFor("the charm kept for the return", () -> video.getSupportFragmentManager().findFragmentByTag("cm_dialog"));
    }

    /**
     * Row 1 of the record grid is a section head with level, title and percent. Row 2 is an open
     * item and row 3 a locked one. The locked item sends a guest to login, shows a non-member the
     * upgrade dialog, and gives a member a once-a-day toast. The open item leads to its intro
     * page.
     */
    @Test
    public void theProgrammeShowsItsSectionsAndGatesLockedItems() {
        MainActivity main = start(MainActivity.class);
        RecyclerView grid = recordTab(main);
        View head = row(grid, 1);
        assertEquals("L1 初级盆底唤醒 0%", textOf(head, R.id.record_sports_head_level) + " " + textOf(head, R.id.record_sports_head_title)
                + " " + textOf(head, R.id.record_sports_head_percent));
        assertEquals("找到盆底肌", textOf(row(grid, 2), R.id.record_sports_item_title));
        // The flag drawables tell open from locked, by the resource each image was created from.
        assertEquals(R.drawable.flag_true, flag(row(grid, 2)));
        assertEquals(R.drawable.flage_false, flag(row(grid, 3)));
        tapItem(grid, 3);
        follow(main, LoginActivity.class);
        login("13900009104");
        main = start(MainActivity.class);
        // The grid is looked up again because a new MainActivity has its own views.
        tapItem(grid = recordTab(main), 3);
        dialogWith("升级为晨曦会员，就可解锁全部盆底康复训练课程，坚持锻炼4周，就会让盆底肌紧致有力").findViewById(R.id.dialog_right_txt).performClick();
        follow(main, MembersOpenedActivity.class);
        becomeMember();
        main = start(MainActivity.class);
        tapItem(grid = recordTab(main), 3);
        waitForToast("每天只能解锁一个训练课程，不要太着急哦");
        tapItem(grid, 2);
        assertEquals("找到盆底肌", text(follow(main, TrainWebInfoActivity.class), R.id.titlebar_head_tv));
    }

    /**
     * Drives the intro page's WebViewClient by hand to test its error view, reload and in-page
     * links. It then plays the training video to its end and checks charm, section progress and
     * Home's daily charm.
     */
    @Test
    public void aTrainingIntroLeadsToTheVideoWhoseEndEarnsCharmProgressAndHomesCharm() {
        login("13900009105");
        MainActivity main = start(MainActivity.class);
        RecyclerView grid = recordTab(main);
        tapItem(grid, 2);
        ActivityController<TrainWebInfoActivity> introScreen = open(main, TrainWebInfoActivity.class);
        TrainWebInfoActivity intro = introScreen.get();
        WebView web = intro.findViewById(R.id.banner_wb_train);
        String page = AppConfig.baseUrl + "page/train_1.html";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Calling the client's callbacks directly stands in for page load events, which the shadow
        // WebView does not raise on its own.
        WebViewClient engine = shadowOf(web).getWebViewClient();
        engine.onPageStarted(web, page, null);
        // An error between start and finish must leave the error view up and the start button
        // hidden.
        engine.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", page);
        engine.onPageFinished(web, page);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.loading_error).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.start_train_btn).getVisibility());
        // Tapping the error view reloads the page exactly once.
        click(intro, R.id.loading_error);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        engine.onPageStarted(web, page, null);
        engine.onPageFinished(web, page);
        assertEquals(View.GONE, intro.findViewById(R.id.loading_error).getVisibility());
        String link = AppConfig.baseUrl + "page/train_2.html";
        // Every method of this proxy request answers the link's Uri, so getUrl yields it. The
        // client is expected to load the link in the same WebView.
        engine.shouldOverrideUrlLoading(web, (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(link)));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        click(intro, R.id.start_train_btn);
        RecordSportVideoActivity video = follow(intro, RecordSportVideoActivity.class);
        introScreen.pause().stop(); // the video covers the intro
        assertEquals("找到盆底肌", text(video, R.id.titlebar_head_tv));
        JZVideoPlayerStandard player = video.findViewById(R.id.video_player);
        assertEquals(AppConfig.baseUrl + "video/train_1.mp4", player.getCurrentUrl().toString());
        player.startButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // play on mobile data
        // Lets the playback started by the dialog's button settle before the end is reported.
        settle();
        player.onAutoCompletion(); // the media engine reports the end of the video
        waitFor("the video to close", video::isFinishing);
        // Bringing the intro back to the front lets the charm dialog that waited for it show.
        introScreen.restart().resume();
        dialogWith("魅力值 +20");
        // Completing the first item moves the section head to 25%.
        waitFor("the new progress", () -> "25%".equals(textOf(row(grid, 1), R.id.record_sports_head_percent)));
        waitFor("Home's new charm", () -> text(main, R.id.bt_num_tv).equals("今日魅力 20"));
        // The training report is sent with type=train for media 1.
        assertTrue(String.join("\n", server.log()).matches("(?s).*/statistics \\{length=\\d+, media=1, token=\\w+, type=train, userid=\\d+} -> OK.*"));
    }

    // ---- helpers

    /** Activates membership with a code the server issues, on the app's activation screen. */
    private void becomeMember() {
        // Membership counts as done once the stored "level" is 1. Callers then start MainActivity
        // again so its screens read the new level.
        MembersOpenedActivity members = start(MembersOpenedActivity.class);
        click(members, R.id.member_other_tv);
        IdentityActivity identity = follow(members, IdentityActivity.class);
        ((EditText) identity.findViewById(R.id.edt_identity_number)).setText(server.issueActivationCode());
        click(identity, R.id.open_identity_btn);
        waitFor("the membership", () -> SharePreferenceUtil.getInt(identity, "level") == 1);
    }

    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // Waits for the intent the from screen fired, checks its target class, then replays that
        // intent through the base case's open. The test gets a controller it can pause, stop or
        // resume.
        Intent next = waitFor("the next screen", () -> shadowOf(from).getNextStartedActivity());
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    private static RecyclerView recordTab(MainActivity main) {
        // Tab 1 of the main bar is the record page, and its RecordFragment is found among the
        // activity's fragments.
        tab(main.getWindow().getDecorView(), R.id.main_activity_ctl, 1);
        return page(main.getSupportFragmentManager(), RecordFragment.class).getView().findViewById(R.id.record_lik_sport_recycler_view);
    }

    private static void tapItem(RecyclerView grid, int position) {
        // The click goes to the item's background view, not to the row view itself.
        row(grid, position).findViewById(R.id.record_sports_item_background).performClick();
    }

    private static String textOf(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int flag(View item) {
        // Answers the resource id the flag image's drawable was created from, for comparison with
        // R.drawable ids.
        return shadowOf(((ImageView) item.findViewById(R.id.record_sports_item_flag)).getDrawable()).getCreatedFromResId();
    }

    static Fragment courseTab(MainActivity main) {
        // Tab 2 of the main bar is the course page.
        tab(main.getWindow().getDecorView(), R.id.main_activity_ctl, 2);
        return page(main.getSupportFragmentManager(), CourseFragment.class);
    }

    static RecyclerView list(Fragment course, int index) {
        // The index is a position among the course fragment's child fragments, and that fragment
        // must already have a view.
        return course.getChildFragmentManager().getFragments().get(index).getView().findViewById(R.id.course_lik_rv);
    }

    private static <T extends Fragment> T page(FragmentManager fm, Class<T> cls) {
        // Answers the first fragment that is an instance of cls. If none is, it throws an
        // AssertionError naming the class, which fails the test.
        for (Fragment f : fm.getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls);
    }

    private static void tab(View root, int id, int index) {
        ((ViewGroup) ((ViewGroup) root.findViewById(id)).getChildAt(0)).getChildAt(index).performClick();
        settle();
    }

    /** Scrolls the list to a row and answers its view once it is shown. */
    static View row(RecyclerView rv, int position) {
        // Each poll scrolls first, because a RecyclerView only holds view holders for rows on
        // screen.
        return waitFor("row " + position, () -> {
            rv.scrollToPosition(position);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            // A missing holder or the footer (the loading row) answers null, so waiting goes on
            // until a data row stands at that position.
            return h == null || h.getItemViewType() == BaseQuickAdapter.FOOTER_VIEW ? null : h.itemView;
        });
    }

    private static String title(View row) {
        // Rows come in two layouts, video rows with video_title and article rows with
        // sing_article_title.
        return textOf(row, row.findViewById(R.id.video_title) != null ? R.id.video_title : R.id.sing_article_title);
    }

    /** A finger drags over the list's refresh layout: up (dy < 0) loads more, down refreshes. */
    private static void pull(View list, int dy) {
        // The list must be a direct child of a SmartRefreshLayout.
        SmartRefreshLayout layout = (SmartRefreshLayout) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dy/10 each; for dy = -600 the finger steps 60 px up at a time and ends 600
        // px above the centre.
        for (int i = 1; i <= 10; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    static Dialog dialogWith(String text) {
        // Only the latest dialog is checked. It must be showing and hold a TextView with exactly
        // this text.
        return waitFor("a dialog showing " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && has(d.getWindow().getDecorView(), text) ? d : null;
        });
    }

    /**
     * Depth-first search over the view tree for an exact text match; a partial match does not
     * count.
     */
    private static boolean has(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
