/*
 * Drives the task list that home's task item opens for a logged-in user. One test completes the
 * daily check-in and claims its experience, one checks where the level bar starts for a user
 * already past the first band, and one taps rows that open other screens. Every test enters
 * through openTasks, which also keeps the list's start-for-result request in taskRequest so the
 * scheme test can answer it by hand. Rows are read and tapped through task and tapTask, which both
 * find them with KegelJobsTest.row on the task_rc list.
 */
package com.velvitia.beautiful;

import android.app.Activity;
import android.graphics.drawable.ClipDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.robinhood.ticker.TickerView;
import com.velvitia.beautiful.activity.EditInfoActivity;
import com.velvitia.beautiful.activity.LikClickActivity;
import com.velvitia.beautiful.activity.MainActivity;
import com.velvitia.beautiful.activity.TaskListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskJobsTest extends AppTestCase {

    @Test
    public void aDoneTaskIsClaimedForExperience() {
        // Each test logs in as its own account; this one starts at the lowest level with 0
        // experience, as the checks below require.
        login("13900006041");
        MainActivity main = start(MainActivity.class);
        TaskListActivity tasks = openTasks(main);
        assertEquals("您的等级：健康小白", text(tasks, R.id.level_name));
        TickerView experience = tasks.findViewById(R.id.level_number);
        ClipDrawable progress = (ClipDrawable) ((ImageView) tasks.findViewById(R.id.clip_img_pro)).getDrawable();
        assertEquals("0", experience.getText());
        assertEquals(0, progress.getLevel());
        // Each string is a row's name, reward and button texts joined by single spaces, as task
        // builds it.
        assertEquals("每日打卡 经验+50 去完成", task(tasks, 1));
        assertEquals("完善个人资料 经验+200 已完成 0/2", task(tasks, 3));
        assertEquals("会员专属：训练达人 经验+1000 待完成", task(tasks, 6));

        // The list is paused by hand while the check-in screen covers it and resumed after that
        // screen finishes; the row's 领取经验 button is only awaited after the resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(tasks);
        tapTask(tasks, 1);
        LikClickActivity lik = follow(tasks, LikClickActivity.class);
        // Calling the completion listener of what KegelJobsTest.play returns, with null, ends the
        // check-in at once; the 打卡成功 toast is then awaited.
        KegelJobsTest.play(lik).getOnCompletionListener().onCompletion(null);
        waitForToast("打卡成功");
        click(lik, R.id.titlebar_head_return);
        assertTrue(lik.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(tasks);
        waitFor("the task done", () -> task(tasks, 1).equals("每日打卡 经验+50 领取经验"));

        // A second tap on the same row, now showing 领取经验, claims the reward and brings a dialog
        // with +50.
        tapTask(tasks, 1);
        KegelJobsTest.waitForDialog("领取成功 经验值 +50");
        waitFor("the task closed", () -> task(tasks, 1).equals("每日打卡 经验+50 已完成"));
        waitFor("the experience", () -> "50".equals(experience.getText()));
        // Claiming also reaches home: its task badge lik_task_remind must become GONE.
        waitFor("Home without the task badge", () -> main.findViewById(R.id.lik_task_remind).getVisibility() == View.GONE);
        // 125 follows from the bar's bands: 50 is a twentieth of the first band's 1000, and a band
        // fills a quarter (2500) of ClipDrawable's 0 to 10000 level, so 2500 / 20 = 125.
        waitFor("the progress", () -> progress.getLevel() == 125);
    }

    @Test
    public void theLevelBarCountsFromTheStartOfTheUsersBand() {
        login("13900000001");
        TaskListActivity tasks = openTasks(start(MainActivity.class));
        ClipDrawable progress = (ClipDrawable) ((ImageView) tasks.findViewById(R.id.clip_img_pro)).getDrawable();
        // 1200 lies a twentieth of the way from 1000 to 5000, in the bar's second quarter.
        waitFor("the progress", () -> progress.getLevel() == 2625);
    }

    @Test
    public void taskSchemesOpenTheirScreens() {
        login("13900006042");
        MainActivity main = start(MainActivity.class);
        TaskListActivity tasks = openTasks(main);
        // Rows 3 and 4 both open the profile editor, which must show the user's name; each pass
        // follows a new editor while the list stays open.
        for (int position : new int[]{3, 4}) {
            tapTask(tasks, position);
            EditInfoActivity edit = follow(tasks, EditInfoActivity.class);
            assertEquals("用户6042", text(edit, R.id.mine_user_name_tv));
        }

        // Row 2 instead finishes the list with a result; Robolectric does not hand it back to home
        // on its own, so it is passed to main's onActivityResult under the request code openTasks
        // recorded, and home's pager must move to page 1.
        tapTask(tasks, 2);
        assertTrue(tasks.isFinishing());
        assertEquals(272, taskRequest.requestCode);
        shadowOf(main).callOnActivityResult(taskRequest.requestCode, shadowOf(tasks).getResultCode(), shadowOf(tasks).getResultIntent());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_activity_vp)).getCurrentItem());
    }

    /**
     * Set by every openTasks call, so only the latest request survives; only
     * taskSchemesOpenTheirScreens reads it.
     */
    private ShadowActivity.IntentForResult taskRequest;

    /** Home's task item, as a logged-in user taps it; the list screen shows the user's level once her info is in. */
    private TaskListActivity openTasks(MainActivity main) {
        // Home must have laid out its task item before it can be clicked.
        waitFor("Home", () -> main.findViewById(R.id.lik_task_item));
        click(main, R.id.lik_task_item);
        // peek reads the started request without taking it off Robolectric's queue of started
        // activities.
        taskRequest = shadowOf(main).peekNextStartedActivityForResult();
        TaskListActivity tasks = follow(main, TaskListActivity.class);
        // The level label only gets its 您的等级： prefix once the user's info has arrived, so later
        // checks read loaded values.
        waitFor("the user's level", () -> text(tasks, R.id.level_name).startsWith("您的等级："));
        return tasks;
    }

    /** Taps a task row's button. */
    private static void tapTask(Activity tasks, int position) {
        // performClick runs the button's click listener directly, with no touch events.
        KegelJobsTest.row(tasks, R.id.task_rc, position).findViewById(R.id.task_finish).performClick();
    }

    /** A task row's name, reward and button. */
    private static String task(Activity tasks, int position) {
        View row = KegelJobsTest.row(tasks, R.id.task_rc, position);
        return ((TextView) row.findViewById(R.id.task_name)).getText() + " " + ((TextView) row.findViewById(R.id.task_num)).getText()
                + " " + ((TextView) row.findViewById(R.id.task_finish)).getText();
    }
}
