/*
 * Tests for the rankings screen, the nearby-stores list, a store's detail page with its map and
 * dial button, and the reminder page. The system property "amap.location" gives the device
 * position as "longitude,latitude". The app stores that position in preferences and sends it with
 * the store-list request. forgetPosition clears the property after each test, so a test that sets
 * no property sees no position. The helpers wait for views and list rows to appear, scroll a list
 * until the wanted row is bound, and read a row's trend arrow back as a drawable resource id.
 */
package com.velvitia.beautiful;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.velvitia.beautiful.activity.LittleRoomActivity;
import com.velvitia.beautiful.activity.MainActivity;
import com.velvitia.beautiful.activity.RankingActivity;
import com.velvitia.beautiful.activity.RemindActivity;
import com.velvitia.beautiful.activity.RoomDetailActivity;
import com.velvitia.beautiful.util.SharePreferenceUtil;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rankings, nearby stores and a store's detail, and the reminder page (J14-J17). */
public class PlacesJobsTest extends AppTestCase {

    @After
    public void forgetPosition() {
        // Without this, a later test would inherit the position and lose its "unknown distance"
        // case.
        System.clearProperty("amap.location");
    }

    @Test
    public void rankingsShowCharmTrendsAndYesterdaysEarnersLoggedOut() {
        // No login happens, so the rankings must load for a logged-out user.
        RankingActivity ranking = fromHome(R.id.lik_ranking_item, RankingActivity.class);
        // The test reads adapter position 1 as first place.
        View first = row(ranking, R.id.ranking_recycler, 1);
        assertEquals("静怡", text(first, R.id.ranking_name));
        assertEquals("140", text(first, R.id.ranking_number));
        // First place shows its medal image, and the number text is invisible but still takes up
        // its space.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ranking_num_img).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.ranking_num).getVisibility());
        assertEquals(R.drawable.ranking_empty, trend(first));
        View second = row(ranking, R.id.ranking_recycler, 2);
        assertEquals("安然", text(second, R.id.ranking_name));
        assertEquals(R.drawable.ranking_up, trend(second));
        assertEquals(R.drawable.ranking_down, trend(row(ranking, R.id.ranking_recycler, 3)));
        View yester = row(ranking, R.id.yester_recycler, 0);
        assertEquals("第1名", text(yester, R.id.yester_ranking_num));
        assertEquals("晓雨，收获40枚", text(yester, R.id.yester_ranking_content));
    }

    @Test
    public void aRecycledMedalRowShowsItsNumberAtALaterPlace() {
        login("13900007401");
        RankingActivity ranking = start(RankingActivity.class);
        View medal = row(ranking, R.id.ranking_recycler, 1);
        RecyclerView list = ranking.findViewById(R.id.ranking_recycler);
        // As the list does when the row scrolls off and comes back for the fourth place.
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(medal), 4);
        assertEquals("4", text(medal, R.id.ranking_num));
        assertEquals(View.VISIBLE, medal.findViewById(R.id.ranking_num).getVisibility());
        assertEquals(View.INVISIBLE, medal.findViewById(R.id.ranking_num_img).getVisibility());
    }

    @Test
    public void nearbyStoresAreSortedFromTheStoredPositionAndOpenTheStore() {
        System.setProperty("amap.location", "116.48,39.996");
        MainActivity main = start(MainActivity.class);
        // The store list is sorted from the stored position, so it must not open before the
        // longitude from the property has been saved.
        waitFor("the stored position", () -> "116.48".equals(SharePreferenceUtil.getString(main, "longitude")));
        LittleRoomActivity rooms = click(main, R.id.lik_room_item, LittleRoomActivity.class);
        String[] order = {"望京店", "国贸店", "王府井店", "中关村店"};
        for (int i = 0; i < order.length; i++) {
            assertEquals("美丽底蕴小屋·" + order[i], text(row(rooms, R.id.recycler_view, i), R.id.item_room_name));
        }
        View nearest = row(rooms, R.id.recycler_view, 0);
        // The nearest store's distance is in whole metres ("\d+m"), while the next store is far
        // enough to be given in km.
        assertTrue(text(nearest, R.id.item_room_location).matches("\\d+m"));
        assertEquals("朝阳区", text(nearest, R.id.item_room_address));
        assertTrue(text(row(rooms, R.id.recycler_view, 1), R.id.item_room_location).endsWith("km"));
        // The stored latitude and longitude are sent as the list request's parameters.
        assertTrue(String.join("\n", server.log()).contains("/store/list {latitude=39.996, longitude=116.48}"));
        nearest.performClick();
        RoomDetailActivity detail = follow(rooms, RoomDetailActivity.class);
        // The nearest store's row opens the detail page with its storeid, 4 in the server's data.
        assertEquals(4, detail.getIntent().getIntExtra("storeid", 0));
        waitFor("the store", () -> text(detail, R.id.room_detail_name).equals("美丽底蕴小屋·望京店"));
    }

    @Test
    public void storeDetailFillsTheMapFollowsTheUserAndDials() {
        System.setProperty("amap.location", "116.4,39.91");
        RoomDetailActivity detail = start(RoomDetailActivity.class, new Intent().putExtra("storeid", 1));
        waitFor("the store", () -> text(detail, R.id.room_detail_name).equals("美丽底蕴小屋·国贸店"));
        assertEquals("010-65050001", text(detail, R.id.room_detail_tel));
        assertEquals("北京市朝阳区建国门外大街1号", text(detail, R.id.room_detail_address));
        assertEquals("营业时间：09:00-21:00", text(detail, R.id.room_detail_time));
        AMap map = ((TextureMapView) detail.findViewById(R.id.room_map)).getMap();
        // The only marker sits at the store's coordinates, and the camera is centred on the store
        // at zoom 17.
        LatLng store = map.getMapScreenMarkers().get(0).getPosition();
        assertEquals(39.9087, store.latitude, 1e-9);
        assertEquals(116.4605, store.longitude, 1e-9);
        assertEquals(17f, map.getCameraPosition().zoom, 0f);
        assertEquals(116.4605, map.getCameraPosition().target.longitude, 1e-9);
        // getMyLocation stays null until the location source reports the property's position;
        // waitFor returns the value once it is non-null.
        assertEquals(116.4, waitFor("my location", map::getMyLocation).getLongitude(), 1e-9);
        // The detail screen also saves the reported latitude into preferences.
        assertEquals("39.91", SharePreferenceUtil.getString(detail, "latitude"));
        detail.findViewById(R.id.room_tel).performClick();
        // Robolectric records the dial intent instead of starting a dialer; ACTION_DIAL only fills
        // in the number and needs no call permission.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65050001", dial.getDataString());
    }

    @Test
    public void storesWithoutAPositionAndAnUnknownStore() {
        LittleRoomActivity rooms = start(LittleRoomActivity.class);
        // With no position known, each distance shows "未知" instead of m or km.
        assertEquals("未知", text(row(rooms, R.id.recycler_view, 0), R.id.item_room_location));
        start(RoomDetailActivity.class, new Intent().putExtra("storeid", 99));
        // A storeid the server lacks (99) gives a toast.
        waitForToast("门店不存在");
    }

    @Test
    public void remindPageExplainsCoinsAndCharm() {
        RemindActivity remind = fromHome(R.id.remind_click_tv, RemindActivity.class);
        String page = text(remind, R.id.remind_tv);
        // The page shows the string resource word for word, and the contains check makes sure that
        // resource covers coins, check-ins and the doubling rule.
        assertEquals(remind.getString(R.string.remind_text), page);
        assertTrue(page.contains("美丽币") && page.contains("打卡") && page.contains("两倍"));
    }

    private <T extends Activity> T fromHome(int item, Class<T> cls) {
        return click(start(MainActivity.class), item, cls);
    }

    private <T extends Activity> T click(Activity from, int item, Class<T> cls) {
        // The cast to View lets waitFor return the view itself; it retries until the item has been
        // inflated.
        waitFor("the item", () -> (View) from.findViewById(item)).performClick();
        return follow(from, cls);
    }

    private static View row(Activity activity, int list, int position) {
        return waitFor("row " + position, () -> {
            RecyclerView view = activity.findViewById(list);
            // A null view means the list is not inflated yet. A missing holder means the row is
            // not laid out, so the list scrolls to it and returns null, and waitFor retries after
            // layout.
            RecyclerView.ViewHolder holder = view == null ? null : view.findViewHolderForAdapterPosition(position);
            if (holder == null && view != null) view.scrollToPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    /** The arrow a ranking row shows: up, down, or the empty icon for an unchanged place. */
    private static int trend(View row) {
        // Robolectric's drawable shadow keeps the resource id the image was loaded from, which can
        // be compared with R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(R.id.ranking_u_d)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        // Assumes the id names a TextView; any other view type throws ClassCastException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
