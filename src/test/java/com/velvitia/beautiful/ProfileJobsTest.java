/*
 * Tests for the Me tab and the pages reached from it: the profile header, level, membership line
 * and message badge, editing the name and avatar, WeChat binding, messages, the coin ledger,
 * feedback, and the error paths. The WECHAT system property, imported from AccountJobsTest, sets
 * what a WeChat login returns; forgetWechat clears it after each test, so tests that do not set it
 * see the login fail. openMe starts a fresh MainActivity on tab 3. payMembership orders a year's
 * membership and marks it paid on the server. choose, answerPermissions and crop play the photo
 * popup, the permission dialog and the system crop screen.
 */
package com.velvitia.beautiful;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.*;
import android.widget.EditText;

import com.velvitia.beautiful.activity.*;
import com.velvitia.beautiful.util.SharePreferenceUtil;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

import java.io.*;
import java.text.SimpleDateFormat;
import java.util.*;

import static com.velvitia.beautiful.AccountJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J32-J35, J37, J38: the Me tab, editing the profile, WeChat binding, messages, coins and feedback. */
public class ProfileJobsTest extends AppTestCase {

    /**
     * Granting both permissions up front lets the photo flows start without a permission request.
     */
    private static final String[] PHOTO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @After
    public void forgetWechat() {
        System.clearProperty(WECHAT);
    }

    @Test
    public void meTabShowsProfileLevelMembershipAndMessageBadge() {
        MainActivity main = loginAndOpenMe("13900102001");
        // A new account starts at level 0, with 0 of 1000 points and the invitation to join.
        assertEquals(Arrays.asList("健康小白", "0/1000", "加入美丽底蕴会员，享受更多权益  开通会员"), Arrays.asList(text(main, R.id.mine_level_name),
                text(main, R.id.level_num_tv), text(main, R.id.level_member_hint)));
        assertEquals(View.GONE, main.findViewById(R.id.mine_message_num).getVisibility());
        // The stored name is "用户" plus the phone's last four digits: 13900102001 gives "用户2001".
        assertEquals(Arrays.asList(0, "用户2001"), Arrays.asList(SharePreferenceUtil.getInt(main, "level"), SharePreferenceUtil.getString(main, "name")));

        payMembership();
        MainActivity member = openMe();
        // The new MainActivity shows an expiry 365 days from today, the date day(365) formats.
        waitFor("the member line", () -> ("美丽底蕴会员 至 " + day(365) + " 续费").equals(text(member, R.id.level_member_hint)));
        assertEquals(View.VISIBLE, member.findViewById(R.id.mine_member_tv).getVisibility());
        // Each payment adds one message, so the badge reads "1".
        waitFor("the message badge", () -> "1".equals(text(member, R.id.mine_message_num)));
        assertEquals(1, SharePreferenceUtil.getInt(member, "level"));
    }

    @Test
    public void aProfileAnsweredAfterMainIsGoneIsDropped() {
        login("13900102008");
        // Counts profile requests made by login alone, so a new one can be detected later.
        long asked = server.log().stream().filter(l -> l.startsWith("POST /user/mine")).count();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        synchronized (server) {
            main.setup().pause().stop().destroy();
        }
        // A late answer that touched Me's views would throw here.
        quiet();
        // The count rising shows that the destroyed screen still asked for the profile, so an
        // answer came back and was dropped without error.
        assertTrue(server.log().stream().filter(l -> l.startsWith("POST /user/mine")).count() > asked);
    }

    @Test
    public void editInfoRenamesWithinTenCharacters() {
        MainActivity main = loginAndOpenMe("13900102002");
        EditInfoActivity edit = openEditInfo(main);
        assertEquals("13900102002", text(edit, R.id.mine_user_phone_tv));
        click(edit, R.id.mine_user_name_tv);
        // The name editor is the first child of the dialog's container and starts with the stored
        // name.
        EditText name = (EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_fl)).getChildAt(0);
        assertEquals("用户2002", name.getText().toString());
        // Twelve characters are typed and only the first ten are kept, both on screen and in
        // preferences.
        name.setText("一二三四五六七八九十多余");
        dialogClick(R.id.dialog_right_txt);
        waitForToast("修改成功");
        assertEquals("一二三四五六七八九十", text(edit, R.id.mine_user_name_tv));
        assertEquals("一二三四五六七八九十", SharePreferenceUtil.getString(edit, "name"));
        // The Me tab behind the screen updates to the new name as well.
        waitFor("Me's new name", () -> "一二三四五六七八九十".equals(text(main, R.id.mine_user_name_tv)));
    }

    @Test
    public void avatarFromGalleryAndCameraIsCroppedAndUploaded() throws Exception {
        shadowOf(app()).grantPermissions(PHOTO_PERMISSIONS);
        EditInfoActivity edit = openEditInfo(loginAndOpenMe("13900102003"));
        File picture = new File(app().getCacheDir(), "gallery.png");
        // A 60x40 PNG in the cache directory plays the picture picked from the gallery.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(230, 120, 150));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        choose(edit, R.id.head_pop_2);
        IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick with a file Uri to that picture, which the app then passes to the crop
        // screen.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop(edit);
        waitForToast("修改头像成功");

        // Clears earlier toasts so the second wait cannot match the first upload's success.
        ShadowToast.reset();
        choose(edit, R.id.head_pop_1);
        IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Writes the photo to the EXTRA_OUTPUT Uri, as a camera app does, before reporting
        // RESULT_OK with no data.
        try (OutputStream out = edit.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(edit);
        waitForToast("修改头像成功");
        // Counts the photo uploads the server answered with success: one from the gallery and one
        // from the camera.
        assertEquals(2, server.log().stream().filter(l -> l.contains("/user/photo") && l.endsWith("OK 成功")).count());
    }

    @Test
    public void weChatBindsAndUnbindsOnEditInfo() {
        EditInfoActivity edit = openEditInfo(loginAndOpenMe("13900102004"));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.wx_unbind_ll).getVisibility());
        // The four comma-separated fields are what the WeChat login returns; the third is the name
        // that appears after binding.
        System.setProperty(WECHAT, "wxo-2004,wxu-2004,小美的微信," + AppConfig.baseUrl + "img/avatar.png");
        click(edit, R.id.user_wx_bind);
        waitForToast("绑定成功");
        assertEquals(View.GONE, edit.findViewById(R.id.wx_unbind_ll).getVisibility());
        assertEquals("小美的微信", text(edit, R.id.user_wx_name));
        click(edit, R.id.user_wx_unbind);
        waitForToast("解绑成功");
        // After unbinding, the bound layout is gone again.
        assertEquals(View.GONE, edit.findViewById(R.id.wx_bind_ll).getVisibility());
    }

    @Test
    public void messagesShowNewestFirstOrTheEmptyTextAndClearTheBadge() {
        MainActivity main = loginAndOpenMe("13900102005");
        click(main, R.id.mine_message_rl);
        MessageActivity none = follow(main, MessageActivity.class);
        // With no messages, the empty text is shown instead of the list.
        waitFor("the empty text", () -> none.findViewById(R.id.message_no_tv).getVisibility() == View.VISIBLE);
        assertEquals("暂无消息", text(none, R.id.message_no_tv));

        payMembership();
        // Two payments give two messages and an expiry two years out, which is day(730).
        payMembership();
        MainActivity again = openMe();
        waitFor("the message badge", () -> "2".equals(text(again, R.id.mine_message_num)));
        click(again, R.id.mine_message_rl);
        MessageActivity messages = follow(again, MessageActivity.class);
        waitFor("two messages", () -> rows(messages, R.id.message_recycler_view, R.id.message_title_item).size() == 2);
        List<String> texts = rows(messages, R.id.message_recycler_view, R.id.message_context_item);
        // Newest first: the first message ends with the later expiry, day(730), and the second
        // with day(365).
        assertTrue(texts.get(0), texts.get(0).endsWith(day(730)));
        assertTrue(texts.get(1), texts.get(1).endsWith(day(365)));
        // Opening the messages clears the badge on the Me tab.
        waitFor("the badge to clear", () -> again.findViewById(R.id.mine_message_num).getVisibility() == View.GONE);
    }

    @Test
    public void assetLedgerListsCoinChangesNewestFirst() {
        MainActivity main = loginAndOpenMe("13900000002");
        click(main, R.id.mine_asset);
        AssetActivity asset = follow(main, AssetActivity.class);
        // Waits until at least three ledger rows are shown.
        waitFor("the ledger", () -> rows(asset, R.id.recycler_view, R.id.asset_date).size() >= 3);
        int list = R.id.recycler_view;
        List<String> dates = rows(asset, list, R.id.asset_date), changes = rows(asset, list, R.id.asset_change),
                totals = rows(asset, list, R.id.asset_total), tags = rows(asset, list, R.id.asset_tag);
        int last = dates.size() - 1;
        // Compares each row with the older one below it. Dates must not rise, and the strings
        // compare correctly because they share one format. Each total must equal the older total
        // plus this row's change: for example, an older total of 100 and a change of +20 must give
        // 120.
        for (int i = 0; i < last; i++) {
            assertTrue(dates.toString(), dates.get(i).compareTo(dates.get(i + 1)) >= 0);
            assertEquals(Integer.parseInt(totals.get(i + 1)) + Integer.parseInt(changes.get(i)), Integer.parseInt(totals.get(i)));
        }
        // The oldest row is the registration reward: +100, bringing the total to 100.
        assertEquals(Arrays.asList("+100", "100", "注册奖励"), Arrays.asList(changes.get(last), totals.get(last), tags.get(last)));
    }

    @Test
    public void adviceSendsAMessageAndReloadsTheThread() {
        MainActivity main = loginAndOpenMe("13900102006");
        click(main, R.id.mine_advice_tv);
        AdviceActivity advice = follow(main, AdviceActivity.class);
        waitFor("the thread", () -> server.log().stream().anyMatch(l -> l.contains("/feedback/list")));
        click(advice, R.id.advice_send_btn);
        // settle lets any request that the empty send might start reach the server before the log
        // is checked.
        settle();
        assertTrue(server.log().stream().noneMatch(l -> l.contains("/feedback/send")));
        type(advice, R.id.advice_edt, "练习后腰有点酸，正常吗？");
        click(advice, R.id.advice_send_btn);
        waitFor("the sent message", () -> rows(advice, R.id.recycler_view, R.id.fag_content).equals(Arrays.asList("练习后腰有点酸，正常吗？")));
        // findViewById returns the first matching row, which is the user's own message, so its
        // customer part is hidden.
        assertEquals(View.GONE, advice.findViewById(R.id.recycler_view).findViewById(R.id.fag_customer).getVisibility());
        // The input box is emptied after a successful send.
        assertEquals("", text(advice, R.id.advice_edt));
    }

    @Test
    public void profileErrorsRefusedPermissionsCancelledPicksFailedWechatAndLoggedOutMe() {
        // Logged out, tapping the asset entry leads to the login screen instead.
        MainActivity out = openMe();
        click(out, R.id.mine_asset);
        follow(out, LoginActivity.class);

        EditInfoActivity edit = openEditInfo(loginAndOpenMe("13900102007"));
        choose(edit, R.id.head_pop_1);
        // head_pop_1 is the camera, which needs both permissions, so denying the camera alone is
        // refused with a toast.
        answerPermissions(edit, false, true);
        waitForToast("对不起,您没有同意该权限");
        ShadowToast.reset();
        choose(edit, R.id.head_pop_2);
        // head_pop_2 is the gallery, and denying storage is refused the same way.
        answerPermissions(edit, true, false);
        waitForToast("对不起,您没有同意该权限");
        // The gallery needs storage alone.
        choose(edit, R.id.head_pop_2);
        answerPermissions(edit, false, true);
        assertEquals(Intent.ACTION_PICK, shadowOf(edit).getNextStartedActivityForResult().intent.getAction());

        shadowOf(app()).grantPermissions(PHOTO_PERMISSIONS);
        choose(edit, R.id.head_pop_2);
        // A cancelled pick gives the "已取消" toast.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitForToast("已取消");
        // WECHAT is unset in this test, so the WeChat login fails and binding shows "登录失败".
        click(edit, R.id.user_wx_bind);
        waitForToast("登录失败");
    }

    private MainActivity openMe() {
        MainActivity main = start(MainActivity.class);
        tab(main, 3);
        // The wait applies only when the islogin preference is true, because the logged-out Me tab
        // is checked without a profile.
        if (SharePreferenceUtil.getBoolean(main, "islogin")) {
            waitFor("Me's profile", () -> text(main, R.id.mine_user_name_tv).length() > 0);
        }
        return main;
    }

    private MainActivity loginAndOpenMe(String phone) {
        login(phone);
        return openMe();
    }

    private EditInfoActivity openEditInfo(MainActivity main) {
        click(main, R.id.mine_user_name_tv);
        return follow(main, EditInfoActivity.class);
    }

    /** Pays a year's membership: the app orders it, the payment provider reports it paid. */
    private void payMembership() {
        MembersOpenedActivity members = start(MembersOpenedActivity.class);
        String before = server.lastOrderId();
        sleep();
        click(members, R.id.member_weixin_tv);
        // waitFor returns null while the last order id is still the one seen before the tap, so
        // only the new order is marked paid.
        server.markOrderPaid(waitFor("the order", () -> Objects.equals(before, server.lastOrderId()) ? null : server.lastOrderId()));
    }

    /** The user's answer to the permissions the screen asked for. */
    private static void answerPermissions(EditInfoActivity edit, boolean camera, boolean storage) {
        IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        // Robolectric records the permission request as an activity started for result, and its
        // names extra lists the permissions asked for.
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // CAMERA follows the camera flag, and every other permission follows the storage flag.
            boolean granted = Manifest.permission.CAMERA.equals(names[i]) ? camera : storage;
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Replies the way the system's permission screen does, with the names and a matching array
        // of GRANTED or DENIED results.
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private static void choose(EditInfoActivity edit, int choice) {
        click(edit, R.id.user_photo_iv);
        ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("image_pop")).getDialog().findViewById(choice).performClick();
        settle();
    }

    /** Acts as the system crop screen: reads the picture given, writes an 800x800 crop where asked. */
    private static void crop(EditInfoActivity edit) throws Exception {
        IntentForResult crop = waitFor("the crop screen", () -> shadowOf(edit).getNextStartedActivityForResult());
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(800, crop.intent.getIntExtra("outputX", 0));
        Bitmap source;
        try (InputStream in = edit.getContentResolver().openInputStream(crop.intent.getData())) {
            source = BitmapFactory.decodeStream(in);
        }
        // Takes the top-left square whose side is the shorter edge, for example 40x40 from the
        // 60x40 picture, and scales it to 800x800.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createScaledBitmap(Bitmap.createBitmap(source, 0, 0, side, side), 800, 800, true);
        // Writes the crop as a JPEG at quality 90 to the EXTRA_OUTPUT Uri, where the app expects
        // the result before uploading it.
        try (OutputStream out = edit.getContentResolver().openOutputStream(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    private static String day(int days) {
        // The long literal keeps the multiplication from overflowing int: 730 days is
        // 63,072,000,000 ms. The date is formatted in the default time zone, as the app's expiry
        // text is compared with it.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }
}
