/*
 * Drives the consultation features against the shared server: the coach and doctor lists from Home
 * with search, the consultation form with its name dialog, photo picking and WeChat's pay answer,
 * and the user's order list with detail, cancel and edit screens. Each test logs in with its own
 * phone through home(), so orders on the server never mix between tests. Photos are small PNG
 * files written into a per-test temporary folder whose path is published in the picture.dir
 * property and cleared after each test. Outcomes are checked on screen and in the server's log
 * through count() and last(), while calls such as refuseUploads, markOrderPaid, addCall and
 * endConsult put the server into states the screens cannot reach.
 */
package com.velvitia.beautiful;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvitia.beautiful.activity.ChangeConsultActivity;
import com.velvitia.beautiful.activity.ConsultActivity;
import com.velvitia.beautiful.activity.ExpertInfoActivity;
import com.velvitia.beautiful.activity.GymConsultActivity;
import com.velvitia.beautiful.activity.MainActivity;
import com.velvitia.beautiful.activity.MineConsultActivity;
import com.velvitia.beautiful.activity.ShowConsultActivity;
import com.velvitia.beautiful.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ConsultJobsTest extends AppTestCase {

    /**
     * A new folder per test, removed afterwards; photo() writes the picked images into it.
     */
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    @After
    public void clearGallery() {
        // Clearing it makes the next test's pickPhotos write fresh files into its own folder
        // instead of pointing at the deleted one.
        System.clearProperty("picture.dir");
    }

    @Test
    public void coachListFromHomeWithSearchAndClearing() {
        GymConsultActivity gym = openService(home("13900080101"), R.id.home_coach_iv);
        // texts waits until the list holds exactly three rows.
        assertEquals("[李婷, 王芳, 陈静]", texts(gym, R.id.gym_rc, R.id.item_consult_name, 3).toString());
        assertEquals("擅长：产后盆底肌修复、腹直肌分离", texts(gym, R.id.gym_rc, R.id.item_consult_skilled, 3).get(0));
        EditText box = gym.findViewById(R.id.consult_search_et);
        // This keyword is no coach's name, yet one row is expected to match.
        box.setText("凯格尔");
        click(gym, R.id.conslut_search);
        assertEquals("[王芳]", texts(gym, R.id.gym_rc, R.id.item_consult_name, 1).toString());
        box.setText("不存在的医生");
        // The keyboard's search action triggers the same search as the icon.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("没有搜索到相关信息");
        // A search with no match leaves the list empty.
        assertEquals(0, ((RecyclerView) gym.findViewById(R.id.gym_rc)).getAdapter().getItemCount());
        quiet();
        // Log size is taken after quiet, so the check at the end proves the empty keyword sent no
        // request.
        int requests = server.log().size();
        box.setText("");
        // Clearing the box hides the search icon and restores the full list without a search.
        assertEquals(View.GONE, gym.findViewById(R.id.conslut_search).getVisibility());
        assertEquals("[李婷, 王芳, 陈静]", texts(gym, R.id.gym_rc, R.id.item_consult_name, 3).toString());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("请输入关键词");
        assertEquals(requests, server.log().size());
    }

    @Test
    public void expertProfileFromADoctorRow() {
        GymConsultActivity gym = openService(home("13900080201"), R.id.home_doctor_iv);
        assertEquals("[赵敏, 刘洋, 孙悦, 周洁]", texts(gym, R.id.gym_rc, R.id.item_consult_name, 4).toString());
        // row() waits for all four doctor rows before the first is tapped.
        row(gym, R.id.gym_rc, 0, 4).performClick();
        ExpertInfoActivity expert = follow(gym, ExpertInfoActivity.class);
        // The title is the doctor's name followed by 专家.
        assertEquals("赵敏专家", text(expert, R.id.titlebar_head_tv));
        waitFor("the profile", () -> text(expert, R.id.expert_name_tv).equals("赵敏"));
        assertEquals("主任医师", text(expert, R.id.expert_rank_tv));
        assertEquals("妇科", text(expert, R.id.expert_department_tv));
        assertEquals("妇科炎症、月经不调", text(expert, R.id.expert_good_tv));
        ((EditText) gym.findViewById(R.id.consult_search_et)).setText("周洁");
        click(gym, R.id.conslut_search);
        // This doctor's skill line is an empty string, unlike the coach rows, which carry a 擅长：
        // prefix.
        assertEquals("", texts(gym, R.id.gym_rc, R.id.item_consult_skilled, 1).get(0));
    }

    @Test
    public void consultationWithPhotosIsSubmittedAndClosedByWeChatsAnswer() throws Exception {
        // The form type follows the button on the coach row: consult1 gives 预约咨询, consult2 gives
        // 急需咨询 at ￥ 96, and consult3 gives 紧急咨询 at ￥ 144.
        ConsultActivity consult = openForm(home("13900080301"), R.id.consult2);
        assertEquals("李婷教练", text(consult, R.id.consult_expert));
        assertEquals("急需咨询", text(consult, R.id.consult_type));
        assertEquals("￥ 96", text(consult, R.id.consult_money));
        // Phone and default patient name are prefilled from the logged-in user.
        assertEquals("13900080301", text(consult, R.id.consult_number));
        assertEquals("用户0301", text(consult, R.id.consult_user_name));
        nameDialog(consult, "张三");
        assertEquals("张三", text(consult, R.id.consult_user_name));
        ((EditText) consult.findViewById(R.id.consult_describe)).setText("产后漏尿三个月");
        pickPhotos(consult, R.id.head_pop_2, 2);
        // The server refuses the next single upload, so the first submit fails, and its loading
        // dialog must still close.
        server.refuseUploads(1);
        click(consult, R.id.consult_submit);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the loading to end after a refused upload", () -> !loading.isShowing());
        // Lets traffic from the refused attempt land before counting, so the retry can be shown to
        // upload both photos again (+2).
        quiet();
        int uploads = count("POST /uploader/imageUp.php");
        click(consult, R.id.consult_submit);
        waitForToast("提交成功");
        assertEquals(uploads + 2, count("POST /uploader/imageUp.php"));
        // The create request carries both uploaded URLs, each followed by ';', the name from the
        // dialog and type=2 for 急需咨询, and succeeded.
        assertTrue(last("POST /consult/create").matches(".*images=(" + AppConfig.baseUrl + "uploader/\\d+\\.\\w+;){2}.*name=张三.*type=2.*OK.*"));
        // The SDK's log shows the pay request reached sendReq, which failed its signature check
        // under the test runner.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.equals("sendReq failed for wechat app signature check failed")));
        // The form stays open until WeChat's answer arrives.
        assertFalse(consult.isFinishing());
        // A successful answer with consultPay makes the entry screen post ConsultOrderEvent, which
        // closes the form, and the entry screen finishes itself.
        WXPayEntryActivity pay = start(WXPayEntryActivity.class, weChatAnswer(0, "consultPay"));
        assertTrue(consult.isFinishing());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void consultFormRefusesEmptyFieldsAndUnpaidAnswers() throws Exception {
        ConsultActivity consult = openForm(home("13900080401"), R.id.consult3);
        assertEquals("紧急咨询", text(consult, R.id.consult_type));
        assertEquals("￥ 144", text(consult, R.id.consult_money));
        // An empty name is refused and the previous name is kept.
        nameDialog(consult, "");
        waitForToast("就诊人姓名不能为空");
        assertEquals("用户0401", text(consult, R.id.consult_user_name));
        quiet();
        // Snapshot of the log size, so the check below proves the empty description was refused on
        // the device.
        int requests = server.log().size();
        click(consult, R.id.consult_submit);
        waitForToast("病情描述不能为空");
        assertEquals(requests, server.log().size());
        // errCode -2 is not ERR_OK, so no event is posted.
        start(WXPayEntryActivity.class, weChatAnswer(-2, "consultPay"));
        Intent notFromWeChat = weChatAnswer(0, "consultPay");
        // Without the token key extra, IWXAPI.handleIntent does not accept the intent, so onResp
        // never posts.
        notFromWeChat.removeExtra("wx_token_key");
        start(WXPayEntryActivity.class, notFromWeChat);
        assertFalse(consult.isFinishing());
    }

    @Test
    public void myConsultationsListAndDetailWithPhotosFromTheServer() throws Exception {
        MainActivity main = home("13900080501");
        // Orders made through createOrder are 预约咨询 with 李婷.
        String orderId = createOrder(main, "白带异常", true);
        MineConsultActivity mine = openMine(main);
        assertEquals("李婷", texts(mine, R.id.consult_rc, R.id.consult_doctor, 1).get(0));
        assertEquals("白带异常", texts(mine, R.id.consult_rc, R.id.consult_content, 1).get(0));
        assertEquals("已提交", texts(mine, R.id.consult_rc, R.id.consult_state, 1).get(0));
        ShowConsultActivity show = openOrder(mine);
        assertEquals("用户0501", text(show, R.id.consult_user_name));
        assertEquals(orderId, text(show, R.id.consult_orderid));
        // Time is shown as yyyy-MM-dd HH:mm.
        assertTrue(text(show, R.id.consult_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("李婷", text(show, R.id.consult_expert));
        assertEquals("预约咨询", text(show, R.id.consult_type));
        assertEquals("13900080501", text(show, R.id.consult_number));
        assertEquals("白带异常", text(show, R.id.consult_describe));
        // A submitted order offers both change and cancel.
        assertEquals(View.VISIBLE, show.findViewById(R.id.consult_change).getVisibility());
        assertEquals(View.VISIBLE, show.findViewById(R.id.consult_cancle).getVisibility());
        // Each photo's path is a server URL, and the log must show that file being fetched.
        for (Object media : adapter(show, R.id.upload_recycler, 2).getData()) {
            String path = ((LocalMedia) media).getPath();
            assertTrue(path, path.matches(AppConfig.baseUrl + "uploader/\\d+\\.\\w+"));
            // Log format for a served file: method, path, empty parameters, then -> file.
            String file = "GET /" + path.substring(AppConfig.baseUrl.length()) + " {} -> file";
            waitFor("the photo from the server", () -> server.log().contains(file));
        }
        // With no calls yet, the record list shows one row with empty text.
        assertEquals("", texts(show, R.id.consult_number_rv, R.id.item_consult_record, 1).get(0));
    }

    @Test
    public void cancellingReloadsTheListTheServerRefusesPaidOrdersAndAnEndedOneShowsItsCalls() throws Exception {
        MainActivity main = home("13900080601");
        createOrder(main, "腰酸", false);
        String paid = createOrder(main, "尿频", false);
        MineConsultActivity mine = openMine(main);
        ShowConsultActivity show = openOrder(mine);
        // Row 0 holds the newest order, so the second one created opens first.
        assertEquals(paid, text(show, R.id.consult_orderid));
        // A paid order is one the server refuses to cancel.
        server.markOrderPaid(paid);
        click(show, R.id.consult_cancle);
        // String.valueOf turns a missing cancel line (null) into "null", so polling does not throw
        // before the request is logged.
        waitFor("the refusal", () -> String.valueOf(last("POST /consult/cancel")).endsWith("ERROR 该咨询单不能取消"));
        settle();
        assertNotEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertFalse(show.isFinishing());
        // Reopening the same order shows it in progress, with change and cancel hidden.
        show = openOrder(mine);
        assertEquals("咨询中", text(show, R.id.consult_state));
        assertEquals(View.GONE, show.findViewById(R.id.consult_cancle).getVisibility());
        assertEquals(View.GONE, show.findViewById(R.id.consult_change).getVisibility());
        // With two rows, row 1 is the older, unpaid order.
        row(mine, R.id.consult_rc, 1, 2).performClick();
        ShowConsultActivity other = follow(mine, ShowConsultActivity.class);
        waitFor("the order", () -> text(other, R.id.consult_state).equals("已提交"));
        click(other, R.id.consult_cancle);
        waitForToast("取消成功");
        assertTrue(other.isFinishing());
        // The list reloads after a cancel, listing the newest order first.
        waitFor("the reloaded list", () -> "[咨询中, 已取消]".equals(texts(mine, R.id.consult_rc, R.id.consult_state, 2).toString()));
        // Adds one call record, then ends the paid order on the server.
        server.addCall(paid, "2026-12-12 10:30", "8分12秒");
        server.endConsult(paid);
        MineConsultActivity again = openMine(main);
        assertEquals("[已结束, 已取消]", texts(again, R.id.consult_rc, R.id.consult_state, 2).toString());
        ShowConsultActivity ended = openOrder(again);
        assertEquals("已结束", text(ended, R.id.consult_state));
        // A record row is the time, two spaces, then the duration.
        assertEquals("2026-12-12 10:30  8分12秒", texts(ended, R.id.consult_number_rv, R.id.item_consult_record, 1).get(0));
        assertEquals(View.GONE, ended.findViewById(R.id.consult_change).getVisibility());
        assertEquals(View.GONE, ended.findViewById(R.id.consult_cancle).getVisibility());
    }

    @Test
    public void editingUploadsOnlyNewPhotosAndReloadsTheDetail() throws Exception {
        MainActivity main = home("13900080701");
        String orderId = createOrder(main, "产后腹直肌分离", true);
        ShowConsultActivity show = openOrder(openMine(main));
        click(show, R.id.consult_change);
        ChangeConsultActivity change = follow(show, ChangeConsultActivity.class);
        assertEquals(orderId, text(change, R.id.consult_orderid));
        assertEquals("用户0701", text(change, R.id.consult_user_name));
        // Two photos plus the add tile.
        assertEquals(3, ((RecyclerView) change.findViewById(R.id.upload_recycler)).getAdapter().getItemCount());
        ((EditText) change.findViewById(R.id.consult_describe)).setText("产后腹直肌分离两指");
        File shot = photo("shot.png");
        // Last-modified is set one minute ahead, making it newer than a.png and b.png.
        assertTrue(shot.setLastModified(System.currentTimeMillis() + 60000));
        // The grid ends with three photos plus the add tile.
        pickPhotos(change, R.id.head_pop_1, 3);
        server.refuseUploads(1);
        change.findViewById(R.id.titlebar_head_right_tv).performClick();
        settle();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the loading to end after a refused upload", () -> !loading.isShowing());
        quiet();
        int uploads = count("POST /uploader/imageUp.php");
        change.findViewById(R.id.titlebar_head_right_tv).performClick();
        waitForToast("修改成功");
        // The retry uploads one photo: the newly picked one, not the two already on the server.
        assertEquals(uploads + 1, count("POST /uploader/imageUp.php"));
        assertTrue(change.isFinishing());
        waitFor("the reloaded detail", () -> text(show, R.id.consult_describe).equals("产后腹直肌分离两指"));
        // The detail shows three photos with no add tile.
        assertEquals(3, adapter(show, R.id.upload_recycler, 3).getData().size());
    }

    // ---- the user's way through the screens

    private MainActivity home(String phone) {
        login(phone);
        return start(MainActivity.class);
    }

    private GymConsultActivity openService(MainActivity main, int icon) {
        // The icons only work once Home has bound its data and attached click listeners.
        waitFor("the service icons", () -> main.findViewById(icon) != null && main.findViewById(icon).hasOnClickListeners());
        main.findViewById(icon).performClick();
        return follow(main, GymConsultActivity.class);
    }

    private ConsultActivity openForm(MainActivity main, int button) {
        GymConsultActivity gym = openService(main, R.id.home_coach_iv);
        // Row 0 of the three coach rows is 李婷; the button id picks the form type.
        row(gym, R.id.gym_rc, 0, 3).findViewById(button).performClick();
        return follow(gym, ConsultActivity.class);
    }

    /** Creates an order through the form (type 预约咨询 with 李婷) and answers its id. */
    private String createOrder(MainActivity main, String question, boolean photos) throws Exception {
        ConsultActivity consult = openForm(main, R.id.consult1);
        ((EditText) consult.findViewById(R.id.consult_describe)).setText(question);
        if (photos) pickPhotos(consult, R.id.head_pop_2, 2);
        click(consult, R.id.consult_submit);
        waitForToast("提交成功");
        // Clears the toast so a later wait for the same text cannot match this one.
        ShadowToast.reset();
        // The id is read from the server rather than from the screen.
        return server.lastOrderId();
    }

    private MineConsultActivity openMine(MainActivity main) {
        CommonTabLayout tabs = main.findViewById(R.id.main_activity_ctl);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        // The fragment's views can only be tapped once the Me tab is current and its consult entry
        // is shown.
        waitFor("the Me tab", () -> tabs.getCurrentTab() == 3);
        waitFor("Me loaded", () -> main.findViewById(R.id.mine_consult_tv).isShown());
        main.findViewById(R.id.mine_consult_tv).performClick();
        return follow(main, MineConsultActivity.class);
    }

    private ShowConsultActivity openOrder(MineConsultActivity mine) {
        // A count of -1 accepts a list of any size.
        row(mine, R.id.consult_rc, 0, -1).performClick();
        ShowConsultActivity show = follow(mine, ShowConsultActivity.class);
        waitFor("the order", () -> !text(show, R.id.consult_orderid).isEmpty());
        return show;
    }

    private void nameDialog(Activity form, String name) {
        click(form, R.id.consult_user_rl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The text box is the first child of the dialog's frame.
        EditText input = (EditText) ((ViewGroup) dialog.findViewById(R.id.tv_dialog_fl)).getChildAt(0);
        input.setText(name);
        dialog.findViewById(R.id.dialog_right_txt).performClick();
        settle();
        // The dialog closes even when the name is refused.
        assertFalse(dialog.isShowing());
    }

    /** Taps the add tile, then camera or gallery in the sheet; the phone's pictures are the files in picture.dir. */
    private void pickPhotos(AppCompatActivity form, int source, int total) throws Exception {
        // a.png and b.png are written only once per test, since photo() sets picture.dir.
        if (System.getProperty("picture.dir") == null) {
            photo("a.png");
            photo("b.png");
        }
        RecyclerView grid = form.findViewById(R.id.upload_recycler);
        int tiles = grid.getAdapter().getItemCount();
        // The last tile is the add tile; row waits until the grid holds exactly that many tiles.
        row(form, R.id.upload_recycler, tiles - 1, tiles).findViewById(R.id.fiv).performClick();
        // The picker sheet is a DialogFragment tagged image_pop.
        DialogFragment sheet = waitFor("the sheet", () -> (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("image_pop"));
        waitFor("the sheet shown", () -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        sheet.getDialog().findViewById(source).performClick();
        // Done once the grid holds the wanted photos plus the add tile.
        waitFor("the photos", () -> grid.getAdapter().getItemCount() == total + 1);
    }

    private File photo(String name) throws Exception {
        System.setProperty("picture.dir", gallery.getRoot().getPath());
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        // Colours pixel (3,3) from the name's hash masked to 24 bits, so files with different
        // names get different content.
        image.setRGB(3, 3, name.hashCode() & 0xFFFFFF);
        File file = gallery.newFile(name);
        ImageIO.write(image, "png", file);
        return file;
    }

    // ---- reading the screen and the server's log

    private static View row(Activity a, int list, int position, int count) {
        RecyclerView rv = a.findViewById(list);
        return waitFor("row " + position, () -> {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            // Scrolls only while the row is unbound and within the item count.
            if (h == null && position < rv.getAdapter().getItemCount()) rv.scrollToPosition(position);
            // A negative count accepts any size; otherwise the list must hold exactly count items.
            return (count < 0 || rv.getAdapter().getItemCount() == count) && h != null ? h.itemView : null;
        });
    }

    private static List<String> texts(Activity a, int list, int textId, int count) {
        List<String> texts = new ArrayList<>();
        // Each row is fetched with the same count, so the list must hold exactly count items.
        for (int i = 0; i < count; i++) texts.add(((TextView) row(a, list, i, count).findViewById(textId)).getText().toString());
        return texts;
    }

    private static BaseQuickAdapter<?, ?> adapter(Activity a, int list, int count) {
        RecyclerView rv = a.findViewById(list);
        // Returns the adapter once its item count equals count.
        return waitFor("the list", () -> rv.getAdapter().getItemCount() == count ? (BaseQuickAdapter<?, ?>) rv.getAdapter() : null);
    }

    private static int count(String start) {
        // Matches on the start of each log line only.
        return (int) server.log().stream().filter(l -> l.startsWith(start)).count();
    }

    private static String last(String start) {
        String found = null;
        // Keeps the latest matching line, or null if there is none.
        for (String l : server.log()) if (l.startsWith(start)) found = l;
        return found;
    }
}
