package com.velvitia.beautiful;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velvitia.beautiful.activity.LoginActivity;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.server.StubServer;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.StringUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, started once on a free loopback port
 * and set as the app's server before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Static, so every test class in the JVM shares one server and its log.
     */
    protected static StubServer server;

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // @BeforeClass runs once per class, and this check keeps a single server for all of them.
        if (server == null) {
            server = new StubServer();
            // Set before any screen is built, so the app uses this server from its first request.
            System.setProperty("velvitia.server", server.start());
        }
    }

    @After
    public void closeScreens() {
        // Answers still on their way are delivered while the screens are open.
        quiet();
        for (ActivityController<?> controller : controllers) {
            // Screens already destroyed, such as ones the app finished, are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Starts a screen as Android would and lets it settle. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return open(cls, intent).get();
    }

    /** Starts a screen as start() does and hands back its controller, to stop and resume it later. */
    protected <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // Recorded so closeScreens tears it down after the test.
        controllers.add(controller);
        controller.setup();
        settle();
        return controller;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** Starts the screen that the given one asked for, once it is the newest one asked for (older ones may lie below). */
    protected <T extends Activity> T follow(Activity from, Class<T> cls) {
        waitFor(cls.getSimpleName() + " started from " + from, () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            // Only peeks, so a started screen that does not match stays queued.
            // getNextStartedActivity below consumes the matching one.
            return next != null && cls.getName().equals(next.getComponent().getClassName());
        });
        return start(cls, shadowOf(from).getNextStartedActivity());
    }

    /** Runs the main looper (and its clock) until the condition holds; the server answers meanwhile. */
    protected static <V> V waitFor(String what, Callable<V> condition) {
        // 30 seconds of wall-clock time, independent of the looper's clock.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                // Each pass moves the looper's clock 50 ms, so delayed posts and countdowns make
                // progress.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                V value = condition.call();
                // Any non-null result except false ends the wait, so a condition can return the
                // object it waited for.
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                // Leaves the server thread real time to answer between passes.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Timeouts, exceptions from the condition and interrupts all fail the test as an
            // AssertionError.
            throw new AssertionError(e);
        }
    }

    /** Delivers the answers still on their way, until the server's log stays quiet for half a second. */
    protected static void quiet() {
        // Needs ten passes in a row with no new log line, each about 50 ms of real time. size
        // starts at -1 so the first pass never counts as quiet.
        for (int quiet = 0, size = -1; quiet < 10; ) {
            LockSupport.parkNanos(50_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            int now = server.log().size();
            quiet = now == size ? quiet + 1 : 0;
            size = now;
        }
    }

    /**
     * Logs in as a user would, once the open screens have their answers (a late one for an older session
     * would end the new one): the phone on the login screen, the code from the server's SMS log.
     */
    protected void login(String phone) {
        quiet();
        LoginActivity login = start(LoginActivity.class);
        // The wait below ends only once a token different from this one is saved.
        String oldToken = SharePreferenceUtil.getString(login, "token");
        // Earlier SMS to this phone are counted so the wait below stops only at a new one.
        int sent = smsTo(phone).size();
        ((EditText) login.findViewById(R.id.login_phone_edt)).setText(phone);
        click(login, R.id.login_obtain_security_code_btn);
        waitFor("the SMS to " + phone, () -> smsTo(phone).size() > sent);
        ((EditText) login.findViewById(R.id.login_security_code_edt)).setText(smsCode(phone));
        click(login, R.id.login_login_btn);
        waitFor("the login", () -> !oldToken.equals(SharePreferenceUtil.getString(login, "token")));
    }

    /** The newest SMS code the server sent to the phone. */
    protected static String smsCode(String phone) {
        // Waits until at least one SMS to the phone exists, then takes the last.
        String sms = waitFor("the SMS to " + phone, () -> smsTo(phone).isEmpty() ? null : smsTo(phone).get(smsTo(phone).size() - 1));
        Matcher code = Pattern.compile("验证码是(\\d+)").matcher(sms);
        // If the SMS has no code, find() fails and group(1) throws IllegalStateException.
        code.find();
        return code.group(1);
    }

    /** The same account logs in on another phone through the app's endpoints, so the session here expires. */
    protected static void loginElsewhere(String phone) throws IOException {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("timestamp", StringUtil.getTimestamp());
        // The key is derived from the phone and the timestamp stored just above.
        params.put("key", StringUtil.getSecurityCodeToken(AppConfig.appKey, phone, params.get("timestamp"), ""));
        // Runs synchronously on the test thread, not through the app's screens.
        ApiClient.getApiService().sendSecurityCode(params).execute();
        params.clear();
        params.put("phone", phone);
        params.put("vercode", smsCode(phone));
        ApiClient.getApiService().loginByPhone(params).execute();
    }

    /**
     * WeChat's answer to a PayReq as WeChat delivers it to WXPayEntryActivity: the PayResp's fields and the
     * message extras IWXAPI.handleIntent checks (token key, sender, the SDK's checksum).
     */
    protected static Intent weChatAnswer(int errCode, String extData) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        Bundle fields = new Bundle();
        // Writes the PayResp fields into the extras under the SDK's own keys.
        resp.toBundle(fields);
        String content = "weixin://sendresp";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The checksum takes the same content, SDK version and package that go into the extras.
        return new Intent().putExtras(fields).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    private static List<String> smsTo(String phone) {
        List<String> lines = new ArrayList<>();
        for (String line : server.log()) {
            if (line.startsWith("SMS to " + phone)) {
                lines.add(line);
            }
        }
        return lines;
    }

    protected static void settle() {
        // 200 ms of looper time for the work a click posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }
}
