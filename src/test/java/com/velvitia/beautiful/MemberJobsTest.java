/*
 * Robolectric tests for becoming a member. A non-member who taps a course is sent to the upgrade
 * screen. Paying through WeChat, or entering an activation code issued by the test server, then
 * raises the stored "level" preference from 0 to 1. WeChat's reply is simulated by starting
 * WXPayEntryActivity with an answer intent. The field home keeps the main screen's controller, so
 * a test can stop it while the upgrade screen covers it and later restart and resume it to open a
 * course; closeHome destroys it after each test.
 */
package com.velvitia.beautiful;

import android.view.View;
import android.widget.EditText;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.velvitia.beautiful.activity.CourseVideoActivity;
import com.velvitia.beautiful.activity.IdentityActivity;
import com.velvitia.beautiful.activity.MainActivity;
import com.velvitia.beautiful.activity.MembersOpenedActivity;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static com.velvitia.beautiful.CourseJobsTest.courseTab;
import static com.velvitia.beautiful.CourseJobsTest.dialogWith;
import static com.velvitia.beautiful.CourseJobsTest.list;
import static com.velvitia.beautiful.CourseJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MemberJobsTest extends AppTestCase {

    @Test
    public void aWeChatPaymentMakesTheUserAMember() throws Exception {
        login("13900009201");
        MainActivity main = mainScreen();
        MembersOpenedActivity members = upgrade(main);
        // Pauses and stops the main screen as Android would while another screen covers it, so the
        // later restart and resume replay it coming back to the front.
        home.pause().stop();
        assertEquals("升级为会员", text(members, R.id.titlebar_head_tv));
        // Tapping member_weixin_tv1 before the pay button makes the request carry type=month,
        // while the next test taps only the pay button and sees type=year.
        click(members, R.id.member_weixin_tv1);
        click(members, R.id.member_weixin_tv);
        String order = waitFor("the order", () -> server.lastOrderId());
        assertTrue(log(0).matches("(?s).*/member/pay \\{token=\\w+, type=month, userid=\\d+} -> OK.*"));
        // The order exists but is not yet paid, so the level is still 0.
        assertEquals(0, SharePreferenceUtil.getInt(members, "level"));
        server.markOrderPaid(order);
        // Remembers the log size so the later wait checks only requests made after WeChat's
        // answer.
        int from = server.log().size();
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "memberPay");
        assertEquals(1, SharePreferenceUtil.getInt(members, "level"));
        assertTrue(members.isFinishing());
        // Both reloads must appear after the answer; log(from) hides any earlier GET /home or
        // train list.
        waitFor("Home and the programme reloading", () -> log(from).contains("GET /home") && log(from).contains("POST /train/list {token="));
        home.restart().resume();
        row(list(courseTab(main), 0), 0).performClick();
        // As a member, the course's course_video_start_rl is hidden when it opens.
        assertEquals(View.GONE, follow(main, CourseVideoActivity.class).findViewById(R.id.course_video_start_rl).getVisibility());
    }

    @Test
    public void withoutWeChatsSuccessThePayerStaysANonMember() throws Exception {
        login("13900009202");
        MembersOpenedActivity members = upgrade(start(MainActivity.class));
        click(members, R.id.member_weixin_tv);
        waitFor("the yearly order", () -> log(0).matches("(?s).*/member/pay \\{token=\\w+, type=year, userid=\\d+} -> OK.*"));
        // The test device has no WeChat app, so the SDK logs a failed signature check; waiting for
        // that line makes sure the pay request was attempted before the level is checked.
        waitFor("the PayReq finding no WeChat", () -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.equals("sendReq failed for wechat app signature check failed")));
        assertEquals(0, SharePreferenceUtil.getInt(members, "level"));
        // A cancel answer leaves the level at 0 and keeps the upgrade screen open.
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, "memberPay");
        assertEquals(0, SharePreferenceUtil.getInt(members, "level"));
        assertFalse(members.isFinishing());
    }

    @Test
    public void anIssuedActivationCodeMakesTheUserAMember() {
        login("13900009203");
        MainActivity main = mainScreen();
        MembersOpenedActivity members = upgrade(main);
        home.pause().stop();
        click(members, R.id.member_other_tv);
        IdentityActivity identity = follow(members, IdentityActivity.class);
        ((EditText) identity.findViewById(R.id.edt_identity_number)).setText(server.issueActivationCode());
        click(identity, R.id.open_identity_btn);
        // On success the identity screen and the upgrade screen beneath it both finish.
        waitForToast("会员开通成功");
        assertEquals(1, SharePreferenceUtil.getInt(identity, "level"));
        assertTrue(identity.isFinishing());
        assertTrue(members.isFinishing());
        home.restart().resume();
        row(list(courseTab(main), 0), 0).performClick();
        follow(main, CourseVideoActivity.class);
    }

    @Test
    public void anEmptyOrUnknownActivationCodeIsRefused() {
        login("13900009204");
        IdentityActivity identity = start(IdentityActivity.class);
        // The first tap has an empty field and gets the "enter a code" toast; the second sends a
        // code the server does not know.
        click(identity, R.id.open_identity_btn);
        waitForToast("请输入激活码");
        ((EditText) identity.findViewById(R.id.edt_identity_number)).setText("NOTACODE");
        click(identity, R.id.open_identity_btn);
        waitForToast("激活码无效");
        assertEquals(0, SharePreferenceUtil.getInt(identity, "level"));
        assertFalse(identity.isFinishing());
    }

    // ---- helpers

    private ActivityController<MainActivity> home;

    @After
    public void closeHome() {
        quiet();
        // home is null in tests that never call mainScreen, and the isDestroyed check keeps a
        // screen that is already destroyed from being destroyed twice.
        if (home != null && !home.get().isDestroyed()) home.pause().stop().destroy();
    }

    /** The main screen, driven through its lifecycle as other screens cover and uncover it. */
    private MainActivity mainScreen() {
        // setup() takes the screen through create, start and resume, so it is in the foreground
        // before settle runs.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return home.get();
    }

    /** A non-member taps a course and takes the dialog's "去升级会员". */
    private MembersOpenedActivity upgrade(MainActivity main) {
        row(list(courseTab(main), 0), 0).performClick();
        dialogWith("您不是美丽底蕴会员").findViewById(R.id.dialog_right_txt).performClick();
        return follow(main, MembersOpenedActivity.class);
    }

    /**
     * Joins the log entries from index from to the end with newlines, so one regex or contains can
     * search all of them; callers add (?s) so that dot also matches newlines.
     */
    private static String log(int from) {
        List<String> log = server.log();
        return String.join("\n", log.subList(from, log.size()));
    }

    /** WeChat's answer to the PayReq reaches the app's WXPayEntryActivity, which closes. */
    private void wechatAnswers(int errCode, String extData) {
        // The entry screen must finish itself once it has handled the answer.
        assertTrue(start(WXPayEntryActivity.class, weChatAnswer(errCode, extData)).isFinishing());
    }
}
