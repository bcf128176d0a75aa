/*
 * Drives the auction list and detail screens against the shared server, which keeps its state
 * across tests because AppTestCase starts it only once. Tests run in name order, and auction 2
 * builds up state through them: the first bidder takes the minimum, other users outbid, and the
 * claim test bids, moves the server clock past the auction and claims the item. Every bid is made
 * by a freshly logged-in user whose assets start at 100 MLB. Rows are read through row(), which
 * scrolls the list until the wanted position is bound, and server traffic is counted from its log.
 */
package com.velvitia.beautiful;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.velvitia.beautiful.activity.AuctionDetailctivity;
import com.velvitia.beautiful.activity.AuctionListActivity;
import com.velvitia.beautiful.activity.LoginActivity;
import com.velvitia.beautiful.activity.MainActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The auction list, bidding and claiming a won item (J11-J13); auction 2 is bid on in name order, then won. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AuctionJobsTest extends AppTestCase {

    /**
     * 49 hours in milliseconds, (48 + 1) × 3600 × 1000 = 176,400,000; the claim test moves the
     * server clock forward by this and back again.
     */
    private static final long PAST_AUCTION_2 = (48 + 1) * 3600 * 1000L;

    @Test
    public void auctionListShowsStatesRefreshesAndOpensTheDetail() {
        MainActivity main = start(MainActivity.class);
        // waitFor hands back the view once Home has inflated it, then it is tapped.
        waitFor("Home", () -> (View) main.findViewById(R.id.lik_auction_item)).performClick();
        AuctionListActivity list = follow(main, AuctionListActivity.class);
        View first = row(list, R.id.recycler_view, 0);
        assertEquals("盆底康复训练器", text(first, R.id.item_auction_name));
        assertEquals("进行中", text(first, R.id.item_auction_state));
        assertEquals("最新出价：120 MLB", text(first, R.id.item_auction_new_price));
        // The trailing space only matches the path when a space follows it in the log line, so
        // longer paths that start with it are not counted.
        int loads = requests("/auction/list ");
        SmartRefreshLayout refresh = list.findViewById(R.id.refresh_layout);
        pull(refresh);
        // The refresh is done once a new list request is logged and the layout is back at rest.
        waitFor("the refresh", () -> requests("/auction/list ") > loads && refresh.getState() == RefreshState.None);
        int refreshed = requests("/auction/list ");
        assertEquals("未开始", text(row(list, R.id.recycler_view, 2), R.id.item_auction_state));
        assertEquals("没有人出价", text(row(list, R.id.recycler_view, 2), R.id.item_auction_new_price));
        assertEquals("已结束", text(row(list, R.id.recycler_view, 3), R.id.item_auction_state));
        assertEquals("中标出价：60 MLB", text(row(list, R.id.recycler_view, 3), R.id.item_auction_new_price));
        assertEquals("流拍", text(row(list, R.id.recycler_view, 4), R.id.item_auction_new_price));
        row(list, R.id.recycler_view, 0).performClick();
        AuctionDetailctivity detail = follow(list, AuctionDetailctivity.class);
        // The list passes the auction's id as a String extra.
        assertEquals("1", detail.getIntent().getStringExtra("id"));
        waitFor("the detail", () -> text(detail, R.id.item_auction_name).equals("盆底康复训练器"));
        waitFor("the list reloaded on AuctionFgEvent", () -> requests("/auction/list ") > refreshed);
    }

    @Test
    public void bidFromTheDetailScreen() {
        login("13900007101");
        AuctionDetailctivity detail = detail("2");
        // A user who has not bid yet sees this state.
        assertEquals("您还没有出价", text(detail, R.id.item_auction_state));
        Dialog dialog = openBid(detail);
        // The title holds the assets on its first line and the minimum bid on its second (see
        // min()).
        assertEquals("您的可用资产：100 MLB", text(dialog, R.id.dialog_bid_title).split("\n")[0]);
        int min = min(dialog);
        bid(dialog, String.valueOf(min));
        waitForToast("加价成功");
        // The state text has no spaces around the amount, e.g. 您已出价105MLB.
        waitFor("the new bid", () -> text(detail, R.id.item_auction_state).equals("您已出价" + min + "MLB"));
        assertEquals("现在加价", text(detail, R.id.item_auction_state_bt));
        // The newest bid is expected at adapter position 1.
        View top = row(detail, R.id.recyclerView, 1);
        assertEquals("用户7101", text(top, R.id.auction_detail_name));
        assertEquals("出价：" + min + " MLB", text(top, R.id.auction_detail_price));
    }

    @Test
    public void bidRefusalsFromTheDialogAndTheServer() {
        // This detail is opened as a guest, so the bid button starts LoginActivity instead of
        // showing a dialog.
        AuctionDetailctivity guest = detail("1");
        click(guest, R.id.item_auction_state_bt);
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        login("13900007102");
        // Back on the same screen: a tap takes the new session, and the reload is the user's.
        openBid(guest);
        pull(guest.findViewById(R.id.refreshLayout));
        // Each try opens another dialog; returning null keeps waitFor polling until the user's
        // assets and the minimum of 130 for auction 1 appear.
        Dialog dialog = waitFor("the user's assets", () -> {
            Dialog bid = openBid(guest);
            return text(bid, R.id.dialog_bid_title).equals("您的可用资产：100 MLB\n最低出价：130 MLB") ? bid : null;
        });
        // An empty entry is refused on the device; 129 is below the shown minimum; 130 passes the
        // minimum but exceeds the 100 MLB in assets.
        bid(dialog, "");
        waitForToast("输入不能为空");
        bid(dialog, "129");
        waitForToast("加价不能低于130MLB");
        bid(dialog, "130");
        waitForToast("您的资产不足");
        // Someone outbids while this screen still shows the old minimum: the server refuses.
        AuctionDetailctivity stale = detail("2");
        Dialog staleDialog = openBid(stale);
        int min = min(staleDialog);
        login("13900007103");
        bid(openBid(detail("2")), String.valueOf(min));
        waitForToast("加价成功");
        bid(staleDialog, String.valueOf(min));
        // After the other user bids the old minimum, the server asks 5 more, e.g. a shown minimum
        // of 110 yields a toast naming 115.
        waitForToast("加价不能低于" + (min + 5) + "MLB");
        // The stale screen reloads after the refusal and lists the other user at the top.
        waitFor("the other's bid", () -> text(row(stale, R.id.recyclerView, 1), R.id.auction_detail_name).equals("用户7103"));
    }

    @Test
    public void claimAWonItemWithAnAddress() {
        login("13900007104");
        AuctionDetailctivity detail = detail("2");
        // Bids all 100 MLB of the new user's assets.
        bid(openBid(detail), "100");
        waitForToast("加价成功");
        waitFor("the new bid", () -> text(detail, R.id.item_auction_state).equals("您已出价100MLB"));
        // Runs 600 ms of the looper's clock so work left from the bid completes before the
        // server's clock moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The finally block moves the clock back, even when an assertion fails, so later tests see
        // the normal time.
        server.moveClock(PAST_AUCTION_2);
        try {
            pull(detail.findViewById(R.id.refreshLayout));
            waitFor("the win", () -> text(detail, R.id.item_auction_state).equals("恭喜您换购到了这个商品"));
            assertEquals("换购已结束", text(detail, R.id.item_auction_time));
            waitFor("the winner's badge", () -> row(detail, R.id.recyclerView, 1).findViewById(R.id.auction_detail_bid_win).getVisibility() == View.VISIBLE);
            assertEquals("马上领取", text(detail, R.id.item_auction_state_bt));
            click(detail, R.id.item_auction_state_bt);
            Dialog form = ShadowDialog.getLatestDialog();
            ((EditText) form.findViewById(R.id.dialog_address_et)).setText("  ");
            form.findViewById(R.id.dialog_address_bt).performClick();
            waitForToast("请填写正确的收货地址");
            ((EditText) form.findViewById(R.id.dialog_address_et)).setText("北京市朝阳区望京街9号");
            form.findViewById(R.id.dialog_address_bt).performClick();
            waitForToast("提交成功");
            // Once the claim is stored, the button offers to show the address, and tapping it
            // shows the text just submitted.
            waitFor("the claim", () -> text(detail, R.id.item_auction_state_bt).equals("查看地址"));
            click(detail, R.id.item_auction_state_bt);
            assertEquals("北京市朝阳区望京街9号", text(ShadowDialog.getLatestDialog(), R.id.dialog_show_address_tv));
        } finally {
            server.moveClock(-PAST_AUCTION_2);
        }
    }

    /**
     * Opens a detail by id and waits until the name is filled, meaning the auction has loaded.
     */
    private AuctionDetailctivity detail(String id) {
        AuctionDetailctivity detail = start(AuctionDetailctivity.class, new Intent().putExtra("id", id));
        waitFor("the auction", () -> !text(detail, R.id.item_auction_name).isEmpty());
        return detail;
    }

    /**
     * Returns whatever dialog is newest after the tap; callers only use it where the tap opens the
     * bid dialog.
     */
    private static Dialog openBid(Activity detail) {
        click(detail, R.id.item_auction_state_bt);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Enters the price and submits, then settles the looper for 200 ms; a toast may still arrive
     * later, hence waitForToast in callers.
     */
    private static void bid(Dialog dialog, String price) {
        ((EditText) dialog.findViewById(R.id.dialog_bid_et)).setText(price);
        dialog.findViewById(R.id.dialog_bid_bt).performClick();
        settle();
    }

    /**
     * Reads the first number after the label; if there is none, group throws
     * IllegalStateException.
     */
    private static int min(Dialog dialog) {
        Matcher m = Pattern.compile("最低出价：(\\d+)").matcher(text(dialog, R.id.dialog_bid_title));
        m.find();
        return Integer.parseInt(m.group(1));
    }

    /**
     * Counts every log line that contains the path anywhere, so repeated requests add up.
     */
    private static int requests(String path) {
        int n = 0;
        for (String line : server.log()) if (line.contains(path)) n++;
        return n;
    }

    /** A finger pulling the list down and letting go. */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 150) layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /**
     * Scrolls on each poll so the holder gets bound; a null holder means the row is not laid out
     * yet, and waitFor keeps polling.
     */
    private static View row(Activity activity, int list, int position) {
        return waitFor("row " + position, () -> {
            RecyclerView view = activity.findViewById(list);
            view.scrollToPosition(position);
            RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    /**
     * The View and Dialog overloads sit beside AppTestCase's text(Activity, int).
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
