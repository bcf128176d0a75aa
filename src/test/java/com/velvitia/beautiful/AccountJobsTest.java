/*
 * Drives the account screens end to end under Robolectric against the shared server from
 * AppTestCase: phone login from the Me tab, WeChat login with phone binding, settings and logout,
 * and the input and session refusals. The WeChat identity comes from a system property that a test
 * sets and the @After method clears, and SMS codes are read back from the server's log by smsCode.
 * Each test uses its own phone number, so accounts on the shared server never collide. Assertions
 * read the stored session through SharePreferenceUtil and the main screen's views, and the
 * clicking helpers settle the looper after each tap.
 */
package com.velvitia.beautiful;

import android.app.*;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.velvitia.beautiful.activity.*;
import com.velvitia.beautiful.util.*;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

import static org.junit.Assert.*;

/** J30, J31, J36: logging in by phone or WeChat, binding a phone, settings and logging out. */
public class AccountJobsTest extends AppTestCase {

    /**
     * Property holding one comma-separated identity: openid, unionid, name and avatar URL, in the
     * order the bind screen's extras are checked.
     */
    static final String WECHAT = "umeng.wechat.identity";

    @After
    public void forgetWechat() {
        // Cleared after every test so that a WeChat tap in another test does not find an identity;
        // the refusal test expects the failure toast when the property is unset.
        System.clearProperty(WECHAT);
    }

    @Test
    public void phoneLoginFromTheMeTabSavesTheSessionAndRefreshesMain() {
        String phone = "13900101001";
        MainActivity main = start(MainActivity.class);
        tab(main, 3);
        // Logged out, the Me tab shows its register panel.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_register_ll).getVisibility());
        click(main, R.id.mine_register_tv);
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.login_phone_edt, phone);
        click(login, R.id.login_obtain_security_code_btn);
        waitForToast("验证码已发送");
        // The button only starts counting down once the code request is accepted, so this also
        // proves the request got through.
        waitFor("the countdown", () -> text(login, R.id.login_obtain_security_code_btn).startsWith("重新获取("));
        type(login, R.id.login_security_code_edt, smsCode(phone));
        click(login, R.id.login_login_btn);
        waitForToast("登录成功");
        follow(login, MainActivity.class);
        // The login screen finishes itself after starting MainActivity.
        assertTrue(login.isFinishing());
        // A stored session means islogin is true and user_id is positive.
        assertTrue(SharePreferenceUtil.getBoolean(login, "islogin") && SharePreferenceUtil.getInt(login, "user_id") > 0);
        String token = SharePreferenceUtil.getString(login, "token");
        // Expected names follow the phone's last four digits, e.g. 13900101001 gives 用户1001; the
        // token is 32 characters long and a new user has level 0.
        assertEquals(Arrays.asList(32, phone, "用户1001", 0), Arrays.asList(token.length(), SharePreferenceUtil.getString(login, "phone"),
                SharePreferenceUtil.getString(login, "name"), SharePreferenceUtil.getInt(login, "level")));
        // HomeFgEvent reloads Home (and through it Me); RecordFgEvent reloads the training list
        waitFor("Home's coins", () -> "美丽币 100 枚".equals(text(main, R.id.coin_num_tv)));
        waitFor("Me's name", () -> "用户1001".equals(text(main, R.id.mine_user_name_tv)));
        // The request must carry the new token, which proves the list was reloaded with the fresh
        // session rather than as a guest.
        waitFor("the training list", () -> server.log().stream().anyMatch(l -> l.contains("/train/list") && l.contains(token)));
    }

    @Test
    public void weChatLoginBindsAPhoneOnceThenLogsStraightIn() {
        String phone = "13900101002";
        // The avatar URL is built from AppConfig.baseUrl.
        System.setProperty(WECHAT, "wxo-1002,wxu-1002,微信小美," + AppConfig.baseUrl + "img/avatar.png");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_wechat);
        BindPhoneActivity bind = follow(login, BindPhoneActivity.class);
        Intent in = bind.getIntent();
        assertEquals(Arrays.asList("wxo-1002", "wxu-1002", "微信小美", AppConfig.baseUrl + "img/avatar.png"), Arrays.asList(
                in.getStringExtra("openid"), in.getStringExtra("unionid"), in.getStringExtra("name"), in.getStringExtra("photo")));
        type(bind, R.id.login_phone_edt, phone);
        // Blocks the test thread for 600 ms of wall time without running the looper, unlike
        // settle, which only advances the looper's clock.
        sleep();
        click(bind, R.id.login_obtain_security_code_btn);
        waitFor("the countdown", () -> text(bind, R.id.login_obtain_security_code_btn).startsWith("重新获取("));
        // While counting down, the button cannot be tapped again, so a second code cannot be
        // requested.
        assertFalse(bind.findViewById(R.id.login_obtain_security_code_btn).isClickable());
        type(bind, R.id.login_security_code_edt, smsCode(phone));
        sleep();
        click(bind, R.id.login_login_btn);
        waitForToast("绑定成功");
        follow(bind, MainActivity.class);
        int id = SharePreferenceUtil.getInt(bind, "user_id");
        assertEquals(Arrays.asList("wxo-1002", "微信小美", phone), Arrays.asList(SharePreferenceUtil.getString(bind, "openid"),
                SharePreferenceUtil.getString(bind, "name"), SharePreferenceUtil.getString(bind, "phone")));

        String firstToken = SharePreferenceUtil.getString(bind, "token");
        // Lets late answers for the first session land before the second login, so they cannot
        // overwrite the values read below.
        quiet();
        LoginActivity again = start(LoginActivity.class);
        click(again, R.id.login_wechat);
        waitForToast("登录成功");
        follow(again, MainActivity.class);
        assertEquals(id, SharePreferenceUtil.getInt(again, "user_id"));
        // The second WeChat login skips binding and goes straight to Main, keeping user_id and
        // phone but issuing a new token.
        assertFalse(firstToken.equals(SharePreferenceUtil.getString(again, "token")));
        assertEquals(phone, SharePreferenceUtil.getString(again, "phone"));
    }

    @Test
    public void settingsShowTheVersionAndQuitClearsTheSession() {
        login("13900101003");
        MainActivity main = start(MainActivity.class);
        tab(main, 3);
        waitFor("Me's name", () -> "用户1003".equals(text(main, R.id.mine_user_name_tv)));
        click(main, R.id.mine_setting_tv);
        SettingActivity setting = follow(main, SettingActivity.class);
        click(setting, R.id.setting_update);
        // The update check for the current versionName reports the app as up to date and names the
        // version in the dialog.
        assertEquals("已经是最新版本\n版本号：" + AppConfig.versionName, dialogText(R.id.tv_dialog_message));
        dialogClick(R.id.dialog_right_txt);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(setting, R.id.setting_quit);
        assertEquals("是否退出登录?", dialogText(R.id.tv_dialog_message));
        dialogClick(R.id.dialog_right_txt);
        waitFor("the settings to close", setting::isFinishing);
        // Quitting resets islogin to false, token to "" and user_id to 0.
        assertEquals(Arrays.asList(false, "", 0), Arrays.asList(SharePreferenceUtil.getBoolean(setting, "islogin"),
                SharePreferenceUtil.getString(setting, "token"), SharePreferenceUtil.getInt(setting, "user_id")));
        // Main's fragments refresh to the logged-out state: register panel shown and 0 coins.
        waitFor("Me's register panel", () -> main.findViewById(R.id.mine_register_ll).getVisibility() == View.VISIBLE);
        waitFor("Home's coins", () -> "美丽币 0 枚".equals(text(main, R.id.coin_num_tv)));
    }

    @Test
    public void loginRefusesBadInputWrongCodesFailedWechatAndReplacedSessions() throws Exception {
        String phone = "13900101004";
        LoginActivity login = start(LoginActivity.class);
        // A seven-digit number is refused on the device before any code is requested.
        type(login, R.id.login_phone_edt, "1390010");
        click(login, R.id.login_obtain_security_code_btn);
        waitForToast("手机号不正确");
        type(login, R.id.login_phone_edt, phone);
        type(login, R.id.login_security_code_edt, "12a");
        click(login, R.id.login_login_btn);
        waitForToast("验证码不正确");
        // A well-formed but wrong code reaches the server, and the waitFor below checks that the
        // log line ends in the server's error.
        type(login, R.id.login_security_code_edt, "000000");
        click(login, R.id.login_login_btn);
        waitFor("the server's refusal", () -> server.log().stream().anyMatch(l -> l.contains("/login/phone {phone=" + phone) && l.endsWith("ERROR 验证码不正确")));
        waitForToast("验证码不正确");
        assertFalse(SharePreferenceUtil.getBoolean(login, "islogin"));
        click(login, R.id.login_wechat);
        // No identity property is set here, so the WeChat tap ends in the failure toast.
        waitForToast("登录失败");

        // logged in here, then again on another phone: this session's token is refused
        login(phone);
        // Logs the same phone in through the API, so the server issues a new token and refuses the
        // one stored here.
        loginElsewhere(phone);
        MainActivity main = start(MainActivity.class);
        // With the refused token, Main sends the user to the login screen and the stored login
        // flag is cleared.
        follow(main, LoginActivity.class);
        assertFalse(SharePreferenceUtil.getBoolean(main, "islogin"));
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The tab layout's first child holds one view per tab, and index 3 is the Me tab in these
     * tests.
     */
    static void tab(MainActivity main, int index) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_activity_ctl)).getChildAt(0)).getChildAt(index).performClick();
        settle();
    }

    static String dialogText(int id) {
        // Only the most recent dialog can be read; earlier ones are out of reach.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    static List<String> rows(Activity activity, int list, int id) {
        RecyclerView view = activity.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            texts.add(((TextView) view.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * An interrupt becomes a test failure rather than being swallowed.
     */
    static void sleep() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
