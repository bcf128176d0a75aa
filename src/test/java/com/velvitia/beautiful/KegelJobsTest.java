/*
 * Exercises the Kegel check-in screen: downloading and playing the check-in video, the clock-in
 * reward and Home's badge, the check-in calendar, and the day, week and month leaderboard. It also
 * covers guests, a failed download and a session taken over by another login. Tests act through
 * Robolectric shadows and wait on views, dialogs, toasts and the test server's log. The calendar
 * helpers read what a month page draws by catching drawText on a stub Canvas. They tap cells by
 * working out their place in a 7-by-6 grid that starts weeks on Sunday.
 */
package com.velvitia.beautiful;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;

import com.velvitia.beautiful.activity.LikClickActivity;
import com.velvitia.beautiful.activity.LoginActivity;
import com.velvitia.beautiful.activity.MainActivity;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.view.CustomVideoView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KegelJobsTest extends AppTestCase {

    @Test
    public void checkInDownloadsThenPlaysTheVideoAndClocksIn() {
        login("13900006001");
        MainActivity main = start(MainActivity.class);
        // A user who has not checked in today sees the badge on Home.
        waitFor("the check-in badge", () -> main.findViewById(R.id.lik_clock_remind).getVisibility() == View.VISIBLE);
        click(main, R.id.lik_clock_item);
        ActivityController<LikClickActivity> screen = open(LikClickActivity.class, waitFor("the check-in screen", () -> shadowOf(main).getNextStartedActivity()));
        LikClickActivity lik = screen.get();
        assertEquals("悦然盆底康复运动打卡", text(lik, R.id.titlebar_head_tv));
        // The first play downloads the video. By the time playback starts, the download dialog is
        // already closed and its texts show the final state.
        ShadowVideoView player = play(lik);
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("正在下载打卡视频", shadowOf(download).getTitle().toString());
        assertTrue(!download.isShowing());
        assertEquals("下载完成...", ((TextView) download.findViewById(R.id.download_tip)).getText().toString());
        // 200000 bytes / 1024 = 195.3125, shown as 195.31KB on both sides of the slash at 100.0%.
        assertEquals("195.31KB / 195.31KB--------100.0%", ((TextView) download.findViewById(R.id.download_progress)).getText().toString());
        assertEquals(200000, new File(Environment.getExternalStorageDirectory(), "DUtil/打卡.mp4").length());
        assertTrue(player.getVideoURIString().endsWith("/DUtil/打卡.mp4"));
        // The play control hides while the video plays.
        assertEquals(View.GONE, lik.findViewById(R.id.iv_playControl).getVisibility());
        // The end of the video triggers the clock-in request.
        player.getOnCompletionListener().onCompletion(null);
        screen.pause().stop(); // the user leaves before the clock-in is answered
        waitForToast("打卡成功");
        screen.restart().resume();
        waitForDialog("恭喜获得 魅力值 +10");
        assertEquals(View.VISIBLE, lik.findViewById(R.id.iv_playControl).getVisibility());
        // After the clock-in, Home drops the badge and shows 1 in its task count.
        waitFor("Home without the badge", () -> main.findViewById(R.id.lik_clock_remind).getVisibility() == View.GONE);
        assertEquals("1", text(main, R.id.lik_task_remind));

        // A second play on the same day is refused with a toast, and the play control comes back.
        play(lik).getOnCompletionListener().onCompletion(null);
        waitForToast("今天已经打卡，明天再来吧");
        assertEquals(View.VISIBLE, lik.findViewById(R.id.iv_playControl).getVisibility());
    }

    /**
     * User 13900000001 is seeded with check-ins 8, 3, 2, 1 and 0 days ago. Marks are labelled x1
     * to x5 in that order, and only those in the current month are expected. On the 5th, for
     * example, the 8-days-ago check-in falls in the month before and is left out.
     */
    @Test
    public void calendarMarksCheckInDaysAndMovesByMonth() {
        login("13900000001");
        LikClickActivity lik = start(LikClickActivity.class);
        Calendar today = Calendar.getInstance();
        Map<String, String> expected = new HashMap<>();
        int[] daysAgo = {8, 3, 2, 1, 0};
        for (int i = 0; i < daysAgo.length; i++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -daysAgo[i]);
            if (day.get(Calendar.MONTH) == today.get(Calendar.MONTH)) expected.put("" + day.get(Calendar.DAY_OF_MONTH), "x" + (i + 1));
        }
        // An empty result counts as not drawn yet, so waiting goes on.
        assertEquals(expected, waitFor("the marks", () -> marks(page(lik)).isEmpty() ? null : marks(page(lik))));
        assertEquals("今天", text(lik, R.id.lik_day_tv));

        // Tapping today shows its day number with 日, 5 check-ins and rank 1.
        tapDay(lik, today);
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "日", text(lik, R.id.lik_day_tv));
        assertEquals(View.VISIBLE, lik.findViewById(R.id.click_has_info_layout).getVisibility());
        assertEquals("5", text(lik, R.id.click_day_tv));
        assertEquals("1", text(lik, R.id.click_rank_tv));
        Calendar empty = Calendar.getInstance();
        // The empty day stays in this month and has no check-in. Before the 20th it is tomorrow;
        // from the 20th on it is five days back, which is at least the 15th and matches none of
        // the seeded days.
        empty.add(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) < 20 ? 1 : -5);
        tapDay(lik, empty);
        assertEquals(View.GONE, lik.findViewById(R.id.click_has_info_layout).getVisibility());
        assertEquals(View.VISIBLE, lik.findViewById(R.id.click_no_info).getVisibility());

        tapDay(lik, today);
        click(lik, R.id.edit_month_rl);
        PopupWindow popup = shadowOf(lik.getApplication()).getLatestPopupWindow();
        RecyclerView months = popup.getContentView().findViewById(R.id.pop_month_rv);
        // Picks February in January and January otherwise, so the chosen month always differs from
        // the current one. Adapter position other - 1 holds it.
        int other = today.get(Calendar.MONTH) == 0 ? 2 : 1;
        TextView cell = waitFor("the months", () -> months.findViewHolderForAdapterPosition(other - 1)).itemView.findViewById(R.id.item_month_tv);
        assertEquals(12, months.getAdapter().getItemCount());
        assertEquals(other + "月", cell.getText().toString());
        ((View) cell.getParent()).performClick();
        settle();
        assertTrue(!popup.isShowing());
        assertEquals(other + "月", text(lik, R.id.lik_month_tv));
        // Switching month moves the selected day to the 1st.
        assertEquals("1日", text(lik, R.id.lik_day_tv));
        assertEquals(View.VISIBLE, lik.findViewById(R.id.click_no_info).getVisibility());
        Calendar inOther = Calendar.getInstance();
        inOther.set(today.get(Calendar.YEAR), other - 1, 15);
        tapDay(lik, inOther);
        assertEquals(other + "月", text(lik, R.id.lik_month_tv));
        assertEquals("15日", text(lik, R.id.lik_day_tv));
        assertEquals(View.VISIBLE, lik.findViewById(R.id.click_no_info).getVisibility());
    }

    /**
     * Logged out, the day rank loads at once. Row 0 is the header, so ranks start at row 1.
     */
    @Test
    public void leaderboardTabsLoadDayWeekAndMonthLoggedOut() {
        LikClickActivity lik = start(LikClickActivity.class);
        assertEquals("晓雨 已打卡1次 第1名", rank(lik, 1));
        assertEquals("静怡 已打卡1次 第2名", rank(lik, 2));
        View first = row(lik, R.id.record_lik_rv, 1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.member_bg).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.record_lik_sign_item).getVisibility());
        assertTrue(server.log().contains("POST /kegel/rank {type=day} -> OK 成功"));

        String[] types = {"week", "month"};
        int[] fields = {Calendar.DAY_OF_WEEK, Calendar.DAY_OF_MONTH};
        CommonTabLayout tabs = lik.findViewById(R.id.record_lik_rank_ctl);
        // Tabs 1 and 2 are week and month. The expected top count comes from checkInsSince, and
        // the tab bar must follow the click.
        for (int t = 0; t < 2; t++) {
            String top = "晓雨 已打卡" + checkInsSince(fields[t]) + "次 第1名";
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(t + 1).performClick();
            waitFor("the " + types[t] + " rank", () -> rank(lik, 1).equals(top));
            assertTrue(server.log().contains("POST /kegel/rank {type=" + types[t] + "} -> OK 成功"));
            assertEquals(t + 1, tabs.getCurrentTab());
        }
    }

    @Test
    public void checkInRefusesGuestsFailedDownloadsAndStaleSessions() throws Exception {
        // A guest's tap on play is sent to login. After logging in and resuming, the same screen's
        // rank request carries token and userid.
        ActivityController<LikClickActivity> guestScreen = open(LikClickActivity.class, new Intent());
        LikClickActivity guest = guestScreen.get();
        click(guest, R.id.iv_playControl);
        follow(guest, LoginActivity.class);
        guestScreen.pause().stop();

        login("13900006002");
        guestScreen.restart().resume();
        ((ViewGroup) ((CommonTabLayout) guest.findViewById(R.id.record_lik_rank_ctl)).getChildAt(0)).getChildAt(1).performClick();
        waitFor("the week rank asked as the user", () -> String.join("\n", server.log()).matches("(?s).*/kegel/rank \\{token=\\w+, type=week, userid=\\d+} -> OK.*"));
        LikClickActivity lik = start(LikClickActivity.class);
        File folder = new File(Environment.getExternalStorageDirectory(), "DUtil");
        // A plain file takes the DUtil path where the video would be saved, so the download fails.
        assertTrue(folder.createNewFile());
        click(lik, R.id.iv_playControl);
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        TextView tip = download.findViewById(R.id.download_tip);
        waitFor("the download error", () -> "下载出错...".equals(tip.getText().toString()));
        download.findViewById(R.id.download_cancel).performClick();
        waitForToast("视频下载失败");
        // Cancelling after the error closes the dialog and leaves nothing at the DUtil path.
        assertTrue(!download.isShowing() && !folder.exists());

        // Once this number logs in elsewhere, the next rank request clears the stored login and
        // sends the user to login.
        loginElsewhere("13900006002");
        ((ViewGroup) ((CommonTabLayout) lik.findViewById(R.id.record_lik_rank_ctl)).getChildAt(0)).getChildAt(1).performClick();
        waitFor("the session cleared", () -> !SharePreferenceUtil.getBoolean(lik, "islogin"));
        follow(lik, LoginActivity.class);
    }

    /** Taps play: the first time the video downloads, then it plays. */
    static ShadowVideoView play(LikClickActivity lik) {
        click(lik, R.id.iv_playControl);
        ShadowVideoView player = shadowOf((CustomVideoView) lik.findViewById(R.id.vv_player));
        // The first call's download happens before this state is reached.
        waitFor("the video playing", () -> player.getCurrentVideoState() == ShadowVideoView.START);
        return player;
    }

    /** The list row at the given position (0 is the header), scrolled into view; the footer stands there until the data is in. */
    static View row(Activity activity, int list, int position) {
        RecyclerView rows = activity.findViewById(list);
        return waitFor("row " + position, () -> {
            rows.scrollToPosition(position);
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
            // A holder still fading in (alpha below 1) is also skipped, as are missing holders and
            // the footer.
            return holder == null || holder.getItemViewType() == BaseQuickAdapter.FOOTER_VIEW || holder.itemView.getAlpha() < 1 ? null : holder.itemView;
        });
    }

    /** A leaderboard row's name, count and rank. */
    private static String rank(LikClickActivity lik, int position) {
        View row = row(lik, R.id.record_lik_rv, position);
        // Joins the name, count and rank texts with single spaces.
        return ((TextView) row.findViewById(R.id.record_lik_name_item)).getText() + " "
                + ((TextView) row.findViewById(R.id.record_lik_clock_item)).getText() + " "
                + ((TextView) row.findViewById(R.id.record_lik_rank_item)).getText();
    }

    /** How many of the seeded user 晓雨's check-ins (8, 3, 2, 1 and 0 days ago) fall in this week (from Monday) or month. */
    private static int checkInsSince(int field) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        // Monday is (DAY_OF_WEEK + 5) % 7 days back: Wednesday (4) gives 2, Monday (2) gives 0,
        // Sunday (1) gives 6. For a month, 1 - day-of-month goes back to the 1st. Only hours and
        // minutes are zeroed.
        start.add(Calendar.DAY_OF_MONTH, field == Calendar.DAY_OF_WEEK ? -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7) : 1 - start.get(Calendar.DAY_OF_MONTH));
        int n = 0;
        for (int ago : new int[]{8, 3, 2, 1, 0}) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -ago);
            // Each seeded check-in is taken as one minute before now on its day, and counts when
            // not before start.
            day.add(Calendar.MINUTE, -1);
            if (!day.before(start)) n++;
        }
        return n;
    }

    /** The month page the calendar shows. */
    private static View page(LikClickActivity lik) {
        ViewPager pager = lik.findViewById(R.id.record_lik_calendar_view);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the page on screen;
            // otherwise null.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        return null;
    }

    /** The marks the shown month page draws, by day number: each mark is drawn right after its day's number. */
    private static Map<String, String> marks(View page) {
        List<String> drawn = new ArrayList<>();
        // getClipBounds reports the whole page so nothing is skipped as off-screen. drawText
        // records each drawn string.
        page.draw(new Canvas() {
            @Override
            public boolean getClipBounds(Rect bounds) {
                bounds.set(0, 0, page.getWidth(), page.getHeight());
                return true;
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                drawn.add(text.subSequence(start, end).toString());
            }
        });
        Map<String, String> marks = new HashMap<>();
        // A text starting with x is paired with the text drawn just before it, the day number;
        // drawn ["14", "x3"] gives 14 → x3.
        for (int i = 1; i < drawn.size(); i++) {
            if (drawn.get(i).startsWith("x")) marks.put(drawn.get(i - 1), drawn.get(i));
        }
        return marks;
    }

    /** Taps the given day (in the shown month) on the calendar, Sunday first. */
    private static void tapDay(LikClickActivity lik, Calendar day) {
        View page = page(lik);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The cell is the weekday offset of the 1st (Sunday is 0) plus day - 1. For a month
        // starting on Wednesday (offset 3), day 15 is cell 17, so column 3 and row 2.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        // Taps the cell's centre: column 3, row 2 gives x = 3.5 * width / 7 and y = 2.5 * height /
        // 6.
        float x = (cell % 7 + 0.5f) * page.getWidth() / 7, y = (cell / 7 + 0.5f) * page.getHeight() / 6;
        // A down and an up at the same point act as a tap.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Waits until the latest dialog shows these texts (joined by spaces). */
    static void waitForDialog(String text) {
        // Compares against the dialog's texts joined with spaces and trimmed, so each TextView in
        // the dialog counts as one word group.
        waitFor("the dialog " + text, () -> ShadowDialog.getLatestDialog() != null
                && text.equals(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).trim()));
    }

    private static String texts(View view) {
        // Each TextView's text is followed by a space, collected depth-first; a TextView's
        // children are not searched.
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
