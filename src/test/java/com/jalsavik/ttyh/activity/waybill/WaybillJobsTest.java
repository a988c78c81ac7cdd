/*
 * Exercises the waybill flows end to end under Robolectric against the stub server, with the
 * OfflineGeocoder shadow installed: offering goods to a truck, the result screen, each role's
 * lists with paging, the detail screen, and accepting, rejecting, cancelling and confirming
 * arrival. A test seeds data, logs in, opens the main screen's waybill tab with waybillTab,
 * switches role and list with show, and reads the rows through freights. Every server round trip
 * is awaited with TestServer.waitFor, polling the fragment's loading flag, its data array or a
 * toast before asserting. waybillTab, show and openFirstRow are package-visible because
 * MapJobsTest reuses them.
 */
package com.jalsavik.ttyh.activity.waybill;

import static com.jalsavik.ttyh.Screens.next;
import static com.jalsavik.ttyh.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsavik.ttyh.HomeFragment;
import com.jalsavik.ttyh.LaunchImageActivity;
import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.TestApp;
import com.jalsavik.ttyh.activity.detail.CarDetailActivity;
import com.jalsavik.ttyh.activity.release.ReleaseGoodsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.jalsavik.ttyh.activity.release.OfflineGeocoder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.solterio.R;
import stub.server.Seed;
import stub.server.TestServer;
import stub.server.WaybillSeed;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OfflineGeocoder.class)
public class WaybillJobsTest {

    /** The list row (counting the pull-to-refresh header) of the goods with the id, or -1. */
    private static int rowOfGoods(ListView list, int productId) throws Exception {
        // Walks every list position, header and footer included. Their items aren't JSONObjects
        // and are skipped, so the index returned already counts the header and can go straight to
        // performItemClick.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof JSONObject
                    && ((JSONObject) item).getJSONObject("product").getInt("productID") == productId) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void shipperOffersOneOfHisGoodsToATruckFromItsDetail() throws Exception {
        String shipperPhone = Seed.phone();
        int shipper = Seed.user(shipperPhone, "123456", "货主甲");
        int driver = Seed.driver(Seed.phone(), "司机乙", 3, 10, 9.6, "");
        Seed.goods(shipper, "北京", "上海", "钢材二十吨", 3, 20, 9.6);
        int picked = Seed.goods(shipper, "天津", "广州", "家电一车", 3, 10, 9.6);
        TestApp.logIn(shipperPhone, "123456");

        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class,
                new Intent().putExtra("truckInfo", WaybillSeed.truckRow(driver, shipper))).setup().get();
        detail.findViewById(R.id.new_waybill).performClick();
        InitWayBill choose = next(detail, InitWayBill.class);
        WayBillProductsFragment fragment = (WayBillProductsFragment) choose.getSupportFragmentManager()
                .findFragmentById(R.id.list_layout);
        // Both seeded goods must be loaded before any tap, because the choice below depends on the
        // rows being present.
        TestServer.waitFor(() -> fragment.dataArray != null && fragment.dataArray.length() == 2);

        // Tapping ly4 before any row is picked only raises the pick-goods toast and opens nothing.
        choose.findViewById(R.id.ly4).performClick();
        assertEquals("请选择货源", ShadowToast.getTextOfLatestToast());
        int row = rowOfGoods(fragment.listView, picked);
        // performItemClick takes the list position, header included, which rowOfGoods already
        // returns.
        fragment.listView.performItemClick(null, row, row);
        choose.findViewById(R.id.ly4).performClick();
        InitWayBillActivity confirm = next(choose, InitWayBillActivity.class);
        assertEquals("天津", ((TextView) confirm.findViewById(R.id.fromCity)).getText().toString());
        assertEquals("司机乙", ((TextView) confirm.findViewById(R.id.tv_userName)).getText().toString());

        EditText freight = (EditText) confirm.findViewById(R.id.waybill_moneyEt);
        // Both 00 and non-digits are refused with the same toast, and no screen is started for
        // either.
        for (String bad : new String[] {"00", "abc"}) {
            freight.setText(bad);
            confirm.findViewById(R.id.complete_ly).performClick();
            assertEquals("请输入运费！", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(confirm).getNextStartedActivity());
        freight.setText("1500");
        confirm.findViewById(R.id.complete_ly).performClick();
        TestServer.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        WayBillRemind remind = next(confirm, WayBillRemind.class);
        assertTrue(((TextView) remind.findViewById(R.id.successOrFailResultTv)).getText().toString().contains("司机乙"));
        // waybillOf reads back the driver, the freight as a double and status 0, all joined by
        // slashes.
        assertEquals(driver + "/1500.0/0", WaybillSeed.waybillOf(picked));
    }

    @Test
    public void goodsReleasedFromTheChoiceJoinItsList() throws Exception {
        String shipperPhone = Seed.phone();
        int shipper = Seed.user(shipperPhone, "123456", "货主丙");
        int driver = Seed.driver(Seed.phone(), "司机丁", 3, 10, 9.6, "");
        Seed.goods(shipper, "北京", "上海", "钢材二十吨", 3, 20, 9.6);
        TestApp.logIn(shipperPhone, "123456");
        InitWayBill choose = Robolectric.buildActivity(InitWayBill.class,
                new Intent().putExtra("truckInfo", WaybillSeed.truckRow(driver, shipper))).setup().get();
        WayBillProductsFragment fragment = (WayBillProductsFragment) choose.getSupportFragmentManager()
                .findFragmentById(R.id.list_layout);
        // Waits for the single seeded goods, so that a later count of 2 can only come from the
        // released one.
        TestServer.waitFor(() -> fragment.dataArray != null && fragment.dataArray.length() == 1);

        choose.findViewById(R.id.my_goods_bottom_btn).performClick();
        ReleaseGoodsActivity release = next(choose, ReleaseGoodsActivity.class);
        ((EditText) release.findViewById(R.id.goods_information_edit)).setText("水果十箱");
        release.findViewById(R.id.release_goods_one_next).performClick();
        ShadowLooper.idleMainLooper();
        // The second page's next button is pressed twice, with the looper drained in between,
        // before the screen is expected to finish.
        release.findViewById(R.id.release_goods_two_next).performClick();
        ShadowLooper.idleMainLooper();
        release.findViewById(R.id.release_goods_two_next).performClick();
        TestServer.waitFor(release::isFinishing);
        // The new goods must join the fragment's data with no refresh by the test.
        TestServer.waitFor(() -> fragment.dataArray.length() == 2);
        assertTrue(fragment.dataArray.toString().contains("水果十箱"));
        // The list count includes the pull-to-refresh header: 2 goods plus 1 header make 3 once
        // the footers are subtracted.
        assertEquals(3, fragment.listView.getCount() - fragment.listView.getFooterViewsCount());
    }

    @Test
    public void resultScreenContinuesOrGoesToTheWaybillTabOrHome() throws Exception {
        String shipperPhone = Seed.phone();
        int shipper = Seed.user(shipperPhone, "123456", "货主戊");
        int driver = Seed.driver(Seed.phone(), "司机己", 3, 10, 9.6, "");
        int goods = Seed.goods(shipper, "北京", "上海", "钢材二十吨", 3, 20, 9.6);
        TestApp.logIn(shipperPhone, "123456");
        InitWayBillActivity confirm = Robolectric.buildActivity(InitWayBillActivity.class, new Intent()
                .putExtra("ProductInfoToWaybill", WaybillSeed.goodsRow(goods, shipper))
                .putExtra("TruckerInfoToWaybill", WaybillSeed.truckRow(driver, shipper))).setup().get();
        ((EditText) confirm.findViewById(R.id.waybill_moneyEt)).setText("800");
        confirm.findViewById(R.id.complete_ly).performClick();
        // The confirm screen starts the result screen for a result, so the intent is taken from
        // the for-result queue and the result screen is built by hand from it.
        TestServer.waitFor(() -> shadowOf(confirm).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult shown = shadowOf(confirm).getNextStartedActivityForResult();
        WayBillRemind remind = Robolectric.buildActivity(WayBillRemind.class, shown.intent).setup().get();

        remind.findViewById(R.id.tv2).performClick();
        // next consumes the main screen that tv2 started; the assertion below then checks what
        // that main screen itself started.
        MainActivity waybillTab = next(remind, MainActivity.class);
        assertNotEquals(LaunchImageActivity.class.getName(), // the launch image is the app's start's only
                shadowOf(waybillTab).getNextStartedActivity().getComponent().getClassName());
        assertTrue(waybillTab.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof WaybillFragment);
        remind.findViewById(R.id.tv3).performClick();
        MainActivity home = next(remind, MainActivity.class);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof HomeFragment);

        // continuePublish finishes the result screen. Handing its result code and intent back to
        // the confirm screen must finish that screen too, as the real back stack would.
        remind.findViewById(R.id.continuePublish).performClick();
        assertTrue(remind.isFinishing());
        shadowOf(confirm).receiveResult(shown.intent, shadowOf(remind).getResultCode(), shadowOf(remind).getResultIntent());
        assertTrue(confirm.isFinishing());
    }

    /** The waybill tab of the main screen, as the logged-in person opens it. */
    static WaybillFragment waybillTab() {
        // Each call builds a fresh main screen, so whoever is logged in at that moment decides
        // what the tab loads. The wait covers the tab's first fetch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_waybill).performClick();
        ShadowLooper.idleMainLooper();
        WaybillFragment tab = (WaybillFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        TestServer.waitFor(() -> !tab.loading);
        return tab;
    }

    /** Taps the role and the tab, then pulls the list down; each time waits for the server's page. */
    static void show(WaybillFragment tab, int role, int mode) {
        // Each click may start a fetch, so waiting after each keeps at most one request in flight.
        // The closing refresh forces a fresh first page even when neither the role nor the list
        // changed.
        tab.getView().findViewById(role).performClick();
        TestServer.waitFor(() -> !tab.loading);
        tab.getView().findViewById(mode).performClick();
        TestServer.waitFor(() -> !tab.loading);
        tab.onRefresh(tab.pullToRefreshView); // what the list calls when a person pulls it down
        TestServer.waitFor(() -> !tab.loading);
    }

    /** The freight of every row the list shows, in order. */
    private static List<String> freights(WaybillFragment tab) {
        // Unwraps the header adapter so that index 0 is the first data row. getView with a null
        // convert view builds a new row each time, so rows outside the visible area are counted
        // too.
        ListAdapter rows = ((HeaderViewListAdapter) tab.listView.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(((TextView) rows.getView(i, null, tab.listView).findViewById(R.id.freightTv)).getText().toString());
        }
        return out;
    }

    @Test
    public void eachPartySeesItsWaybillsWaitingInTransitAndPastPageByPage() {
        String shipperPhone = Seed.phone(), driverPhone = Seed.phone();
        int shipper = Seed.user(shipperPhone, "123456", "货主庚");
        int driver = Seed.driver(driverPhone, "司机辛", 3, 10, 9.6, "");
        // Eleven status-0 waybills, freights "100" up to "1010" (i = 10 gives "1010"), one more
        // than the 10-row first page.
        for (int i = 0; i < 11; i++) {
            WaybillSeed.waybill(Seed.goods(shipper, "北京", "上海", "钢材", 3, 20, 9.6), driver, "10" + i, 0);
        }
        WaybillSeed.waybill(Seed.goods(shipper, "天津", "广州", "家电", 3, 10, 9.6), driver, "555", 1);
        WaybillSeed.waybill(Seed.goods(shipper, "天津", "武汉", "布匹", 3, 10, 9.6), driver, "999", 3);

        for (String phone : new String[] {shipperPhone, driverPhone}) {
            TestApp.logIn(phone, "123456");
            WaybillFragment tab = waybillTab();
            int role = phone.equals(shipperPhone) ? R.id.shipper : R.id.driver;
            show(tab, role, R.id.tv1);
            // The first page holds 10 rows, and reaching the list's end loads the 11th.
            assertEquals(10, freights(tab).size());
            tab.onLastItemVisible(); // the list scrolled to its end
            TestServer.waitFor(() -> !tab.loading);
            assertEquals(11, freights(tab).size());
            assertTrue(freights(tab).containsAll(Arrays.asList("100", "1010")));
            show(tab, role, R.id.tv2);
            assertEquals(Arrays.asList("555"), freights(tab));
            show(tab, role, R.id.tv3);
            assertEquals(Arrays.asList("999"), freights(tab));
            tab.getActivity().findViewById(R.id.tab_home).performClick(); // leaves the tab, whose list stops listening
        }

        // the driver, logged in last, turns to the shipper's side: none of the shipper's waybills kept from before
        WaybillFragment tab = waybillTab();
        tab.getView().findViewById(R.id.shipper).performClick();
        tab.getView().findViewById(R.id.tv2).performClick();
        TestServer.waitFor(() -> !tab.loading);
        // The driver has no waybills as a shipper, so the list must be empty rather than still
        // holding rows from the driver's own lists. The clicks above skip show's refresh on
        // purpose.
        assertEquals(Arrays.asList(), freights(tab));
        // all 11 shown, no "loading" under them; one rejected leaves 10
        show(tab, R.id.driver, R.id.tv1);
        tab.onLastItemVisible();
        TestServer.waitFor(() -> !tab.loading);
        // removeFooterView returns false when the footer isn't attached, so this proves no loading
        // footer is left once all 11 rows are in.
        assertFalse(tab.listView.removeFooterView(tab.footerView));
        // Rejecting the first row removes it from the list, leaving 10 of the 11.
        confirm(row(tab, 0).findViewById(R.id.confuseWaybill), "是否拒绝该运单");
        TestServer.waitFor(() -> "您已成功拒绝该运单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, freights(tab).size());
    }

    @Test
    public void listsKeepTheServersOrderAndTakeTimesGivenAsText() throws Exception {
        String shipperPhone = Seed.phone();
        int shipper = Seed.user(shipperPhone, "123456", "货主丁卯");
        int driver = Seed.driver(Seed.phone(), "司机戊辰", 3, 10, 9.6, "");
        for (String freight : new String[] {"701", "702", "703"}) {
            WaybillSeed.waybill(Seed.goods(shipper, "天津", "广州", "家电", 3, 10, 9.6), driver, freight, 1);
        }
        TestApp.logIn(shipperPhone, "123456");
        WaybillFragment tab = waybillTab();
        show(tab, R.id.shipper, R.id.tv2);
        assertEquals(Arrays.asList("703", "702", "701"), freights(tab)); // the latest first, as the server sends them
        // Changes the fragment's own dataArray in place, so the next freights call draws from the
        // edited JSON. A text checkTime must neither throw nor change the order.
        tab.dataArray.getJSONObject(0).getJSONArray("purchaseItemDetailList").getJSONObject(0)
                .getJSONObject("purchaseDetail").put("checkTime", "2024-05-01 10:30"); // a time as a date text
        assertEquals(Arrays.asList("703", "702", "701"), freights(tab));
    }

    /** Taps the list's first row and opens the detail screen it starts. */
    static WayBillWaitConfirmationActivity openFirstRow(WaybillFragment tab) {
        // Position 1 because position 0 is the pull-to-refresh header.
        tab.listView.performItemClick(null, 1, 1);
        return next(tab.getActivity(), WayBillWaitConfirmationActivity.class);
    }

    @Test
    public void detailShowsTheWaybillAndHowFarItGot() {
        String shipperPhone = Seed.phone(), driverPhone = Seed.phone();
        int shipper = Seed.user(shipperPhone, "123456", "货主壬");
        int driver = Seed.driver(driverPhone, "司机癸", 3, 10, 9.6, "");
        WaybillSeed.waybill(Seed.goods(shipper, "天津", "广州", "家电", 3, 10, 9.6), driver, "555", 1);
        WaybillSeed.waybill(Seed.goods(shipper, "天津", "武汉", "布匹", 3, 10, 9.6), driver, "999", 3);

        TestApp.logIn(shipperPhone, "123456");
        WaybillFragment tab = waybillTab();
        show(tab, R.id.shipper, R.id.tv2);
        WayBillWaitConfirmationActivity detail = openFirstRow(tab);
        assertEquals("运单交易中", text(detail, R.id.top_view_title));
        assertEquals("广州", text(detail, R.id.toCity));
        assertEquals("司机癸", text(detail, R.id.tv_userName));
        assertEquals("555", text(detail, R.id.money));
        // date1 and date2 must read as two digits, a dash, two digits, a space and hh:mm; date3
        // stays empty while the waybill is still status 1.
        assertTrue(text(detail, R.id.date1).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(text(detail, R.id.date2).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("", text(detail, R.id.date3));
        assertEquals("确认运达", text(detail, R.id.operateTextView));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.showLocation).getVisibility());

        TestApp.logIn(driverPhone, "123456");
        // Logging in as the driver and building a new tab makes the lists load for that user.
        tab = waybillTab();
        show(tab, R.id.driver, R.id.tv3);
        detail = openFirstRow(tab);
        assertEquals("已完成运单", text(detail, R.id.top_view_title));
        assertEquals("武汉", text(detail, R.id.toCity));
        assertEquals("货主壬", text(detail, R.id.tv_userName));
        // On the finished waybill the driver sees pruductorSure_ly while the accept, reject and
        // cancel bars are hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pruductorSure_ly).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.acceptOrComfuseWaybill_ly).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_ly).getVisibility());
    }

    /** The row the list shows for the data position. */
    private static View row(WaybillFragment tab, int position) {
        // Drains the looper so the list has laid out its children. The child index is the data
        // position plus the header count minus the first visible position; for example, position 0
        // with one header and no scrolling is child 1.
        ShadowLooper.idleMainLooper();
        View row = tab.listView.getChildAt(position + tab.listView.getHeaderViewsCount() - tab.listView.getFirstVisiblePosition());
        // Checks that the child is really bound to that data item, so a stale or recycled view
        // fails here and not later.
        assertEquals(tab.listView.getItemAtPosition(position + tab.listView.getHeaderViewsCount()),
                tab.listView.getItemAtPosition(tab.listView.getPositionForView(row)));
        return row;
    }

    /** Taps the button and says yes to the question it asks. */
    private static void confirm(View button, String question) {
        button.performClick();
        ShadowLooper.idleMainLooper();
        // This is the latest dialog shown anywhere, so the message check makes sure it is this
        // button's question and not an older dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Opens the first of the two rows and acts on its detail screen, then acts on the row left with its own
     * button; each time says yes and sees the row leave the list.
     */
    private static void actOnBoth(WaybillFragment tab, int detailButton, int rowButton, String question, String done) {
        WayBillWaitConfirmationActivity detail = openFirstRow(tab);
        // Remembers the opened waybill's freight to prove that exactly this one left the list.
        String first = text(detail, R.id.money);
        confirm(detail.findViewById(detailButton), question);
        // The detail screen is expected to finish only after the server replies, and by then the
        // list has dropped that row.
        TestServer.waitFor(detail::isFinishing);
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        assertEquals(1, freights(tab).size());
        assertTrue(!freights(tab).contains(first));
        // row 0 is now the remaining waybill, and acting on it from its own row must empty the
        // list.
        confirm(row(tab, 0).findViewById(rowButton), question);
        TestServer.waitFor(() -> freights(tab).isEmpty());
        assertEquals(done, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void driverAcceptsFromTheDetailAndFromTheRow() {
        String shipperPhone = Seed.phone(), driverPhone = Seed.phone();
        int shipper = Seed.user(shipperPhone, "123456", "货主子");
        int driver = Seed.driver(driverPhone, "司机丑", 3, 10, 9.6, "");
        int first = WaybillSeed.waybill(Seed.goods(shipper, "天津", "广州", "家电", 3, 10, 9.6), driver, "301", 0);
        int second = WaybillSeed.waybill(Seed.goods(shipper, "天津", "武汉", "布匹", 3, 10, 9.6), driver, "302", 0);

        TestApp.logIn(driverPhone, "123456");
        WaybillFragment tab = waybillTab();
        show(tab, R.id.driver, R.id.tv2);
        // Before anything is accepted, tv2 is empty for the driver; both status-0 waybills are
        // listed under tv1.
        assertEquals(Arrays.asList(), freights(tab));
        show(tab, R.id.driver, R.id.tv1);
        actOnBoth(tab, R.id.acceptWaybill_tv, R.id.acceptWaybill, "是否接受该运单", "您已成功接受该运单");
        // Both waybills move to status 1, whether accepted from the detail screen or from the row.
        assertEquals(1, WaybillSeed.status(first));
        assertEquals(1, WaybillSeed.status(second));
        // Clicked without show's refresh; the accepted waybills must appear under tv2 for the
        // driver and, below, for the shipper.
        tab.getView().findViewById(R.id.tv2).performClick();
        assertEquals(new HashSet<String>(Arrays.asList("301", "302")), new HashSet<String>(freights(tab)));

        TestApp.logIn(shipperPhone, "123456");
        WaybillFragment shipperTab = waybillTab();
        show(shipperTab, R.id.shipper, R.id.tv2);
        assertEquals(new HashSet<String>(Arrays.asList("301", "302")), new HashSet<String>(freights(shipperTab)));
    }

    /** The row is drawn for the other waybill (the list scrolled) before the reply comes. */
    private static void actOnRowDrawnAgain(WaybillFragment tab, int rowButton, String question, String done) {
        String actedOn = freights(tab).get(0);
        View first = row(tab, 0);
        confirm(first.findViewById(rowButton), question);
        ((HeaderViewListAdapter) tab.listView.getAdapter()).getWrappedAdapter().getView(1, first, tab.listView);
        TestServer.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one of the two rows remains, and it is not the one acted on.
        assertEquals(1, freights(tab).size());
        assertFalse(freights(tab).contains(actedOn));
    }

    @Test
    public void aRowDrawnAgainBeforeTheReplyStillTakesTheWaybillActedOn() {
        String shipperPhone = Seed.phone(), driverPhone = Seed.phone();
        int shipper = Seed.user(shipperPhone, "123456", "货主己巳");
        int driver = Seed.driver(driverPhone, "司机庚午", 3, 10, 9.6, "");
        // Two status-0 waybills and one status-1 waybill, freights "800" to "802". The driver's
        // tv1 list holds the two waiting ones, so afterwards the shipper's tv2 list holds the one
        // just accepted plus "802".
        int[] statuses = {0, 0, 1};
        for (int i = 0; i < statuses.length; i++) {
            WaybillSeed.waybill(Seed.goods(shipper, "天津", "广州", "家电", 3, 10, 9.6), driver, "80" + i, statuses[i]);
        }
        TestApp.logIn(driverPhone, "123456");
        WaybillFragment tab = waybillTab();
        show(tab, R.id.driver, R.id.tv1);
        actOnRowDrawnAgain(tab, R.id.acceptWaybill, "是否接受该运单", "您已成功接受该运单");
        tab.getActivity().findViewById(R.id.tab_home).performClick(); // leaves the tab, whose list stops listening
        TestApp.logIn(shipperPhone, "123456");
        tab = waybillTab();
        show(tab, R.id.shipper, R.id.tv2); // the one accepted and the one in transit before
        actOnRowDrawnAgain(tab, R.id.sureTranlatedTo, "运单是否到达", "确认成功");
    }

    @Test
    public void driverRejectsFromTheDetailAndFromTheRow() {
        int shipper = Seed.user(Seed.phone(), "123456", "货主寅");
        String driverPhone = Seed.phone();
        int driver = Seed.driver(driverPhone, "司机卯", 3, 10, 9.6, "");
        int first = WaybillSeed.waybill(Seed.goods(shipper, "天津", "广州", "家电", 3, 10, 9.6), driver, "401", 0);
        int second = WaybillSeed.waybill(Seed.goods(shipper, "天津", "武汉", "布匹", 3, 10, 9.6), driver, "402", 0);

        TestApp.logIn(driverPhone, "123456");
        WaybillFragment tab = waybillTab();
        show(tab, R.id.driver, R.id.tv1);
        actOnBoth(tab, R.id.comfuseWaybill_tv, R.id.confuseWaybill, "是否拒绝该运单", "您已成功拒绝该运单");
        // Rejecting leaves both waybills at status -1.
        assertEquals(-1, WaybillSeed.status(first));
        assertEquals(-1, WaybillSeed.status(second));
        show(tab, R.id.driver, R.id.tv3);
        assertEquals(Arrays.asList(), freights(tab)); // rejected waybills are not history
    }

    @Test
    public void shipperCancelsWaitingWaybillsFromTheDetailAndFromTheRow() {
        String shipperPhone = Seed.phone();
        int shipper = Seed.user(shipperPhone, "123456", "货主辰");
        int driver = Seed.driver(Seed.phone(), "司机巳", 3, 10, 9.6, "");
        int first = WaybillSeed.waybill(Seed.goods(shipper, "天津", "广州", "家电", 3, 10, 9.6), driver, "501", 0);
        int second = WaybillSeed.waybill(Seed.goods(shipper, "天津", "武汉", "布匹", 3, 10, 9.6), driver, "502", 0);

        TestApp.logIn(shipperPhone, "123456");
        WaybillFragment tab = waybillTab();
        show(tab, R.id.shipper, R.id.tv1);
        // On the detail screen cancel_ly cancels a status-0 waybill, and the toast is the same for
        // the detail and the row.
        actOnBoth(tab, R.id.cancel_ly, R.id.cancelWaybill, "是否取消该运单", "删除运单成功");
        // Cancelling leaves status -2, which differs from a driver's rejection.
        assertEquals(-2, WaybillSeed.status(first));
        assertEquals(-2, WaybillSeed.status(second));
    }

    @Test
    public void shipperConfirmsArrivalFromTheDetailAndFromTheRow() {
        String shipperPhone = Seed.phone();
        int shipper = Seed.user(shipperPhone, "123456", "货主午");
        int driver = Seed.driver(Seed.phone(), "司机未", 3, 10, 9.6, "");
        int first = WaybillSeed.waybill(Seed.goods(shipper, "天津", "广州", "家电", 3, 10, 9.6), driver, "601", 1);
        int second = WaybillSeed.waybill(Seed.goods(shipper, "天津", "武汉", "布匹", 3, 10, 9.6), driver, "602", 1);

        TestApp.logIn(shipperPhone, "123456");
        WaybillFragment tab = waybillTab();
        show(tab, R.id.shipper, R.id.tv3);
        assertEquals(Arrays.asList(), freights(tab));
        show(tab, R.id.shipper, R.id.tv2);
        // For status-1 waybills the same cancel_ly on the detail screen confirms arrival instead,
        // which moves them to status 3.
        actOnBoth(tab, R.id.cancel_ly, R.id.sureTranlatedTo, "运单是否到达", "确认成功");
        assertEquals(3, WaybillSeed.status(first));
        assertEquals(3, WaybillSeed.status(second));
        // Clicked without a refresh, tv3 must now list both arrived waybills, where it was empty
        // before.
        tab.getView().findViewById(R.id.tv3).performClick();
        assertEquals(new HashSet<String>(Arrays.asList("601", "602")), new HashSet<String>(freights(tab)));
    }
}
