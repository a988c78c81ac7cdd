/*
 * Tests the detail screens opened from the home list and from a person's page: goods and truck
 * details, the personal page with its truck and goods tabs, the call screen, and a home row's
 * contact panel. Each test seeds users, drivers, goods or albums on the stub server and logs in or
 * out. It then walks the screens by clicking views and building each started activity, and asserts
 * on texts, toasts and started intents. The static helpers load the home list as a person would,
 * by scrolling to its top. They also find a row by the text in its data and follow a goods row to
 * its owner's page.
 */
package com.jalsavik.ttyh.activity.detail;

import static com.jalsavik.ttyh.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.solterio.R;
import cn.solterio.activity.ShowPicActivity;
import cn.solterio.common.AppConstants;

import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.TestApp;
import com.jalsavik.ttyh.activity.BaseListFragment;
import com.jalsavik.ttyh.activity.CallActivity;
import com.jalsavik.ttyh.activity.MainCallShareActivity;
import com.jalsavik.ttyh.activity.waybill.InitWayBill;
import com.jalsavik.ttyh.util.LoginManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.PeopleSeed;
import stub.server.Seed;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    /** The main screen, its home list reloaded as when the person lets it rest at its top (it may show a cached list first). */
    public static MainActivity home(boolean trucks) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With trucks set, the role toggle is tapped once, which the truck tests rely on to list
        // drivers.
        if (trucks) {
            // This first reload lets the default list finish loading before the toggle is tapped.
            reloadHome(main);
            main.findViewById(R.id.roleTypeToggleBtn).performClick(); // 正在找车
        }
        reloadHome(main);
        return main;
    }

    static void reloadHome(MainActivity main) {
        // The fragment's listView and loading fields show when the list view exists and when no
        // load is running.
        BaseListFragment list = (BaseListFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        TestServer.waitFor(() -> list.listView != null && !list.loading);
        ListView rows = list.listView;
        TestServer.waitFor(() -> { // the person scrolls up to the top of the list
            // Each round scrolls up by half the list's height, 400 pixels for an 800-pixel list,
            // and then advances the main looper by 20 ms so the scroll is laid out. It stops once
            // the first row sits exactly at the top or the list is empty.
            rows.scrollListBy(-rows.getHeight() / 2);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return rows.getFirstVisiblePosition() == 0 && (rows.getChildCount() == 0 || rows.getChildAt(0).getTop() == 0);
        });
        // An idle scroll state at the top is sent straight to the list's scroll listener, which
        // starts the reload. The wait after it lets that reload finish.
        shadowOf(list.listView).getOnScrollListener().onScrollStateChanged(list.listView,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.waitFor(() -> !list.loading);
    }

    /** Taps the row of the home list whose data holds the text; returns the screen it starts. */
    public static Intent tapHomeRow(String text, boolean trucks) {
        // Builds a fresh main screen on every call, so the list is loaded again from the server.
        return tapHomeRow(home(trucks), text);
    }

    public static Intent tapHomeRow(MainActivity main, String text) {
        ListView list = (ListView) main.findViewById(R.id.listview);
        // A one-element array lets the lambda store the row index it found.
        int[] at = {-1};
        TestServer.waitFor(() -> (at[0] = find(list, text)) >= 0);
        // The click passes only the position and no row view. The intent returned is the next one
        // started, or null if the click started nothing.
        list.performItemClick(null, at[0], 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The home list's row that holds the text, drawn as the list draws it. */
    public static View homeRow(MainActivity main, String text) {
        ListView list = (ListView) main.findViewById(R.id.listview);
        int[] at = {-1};
        TestServer.waitFor(() -> (at[0] = find(list, text)) >= 0);
        // Built fresh by getView rather than taken from the list's children, so the row need not
        // be scrolled into sight.
        return list.getAdapter().getView(at[0], null, list);
    }

    public static int find(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Matches on the item's toString(), so any field of the row's data can hold the text,
            // and the first matching position wins. Null items are skipped, and a missing adapter
            // gives -1.
            if (item != null && item.toString().contains(text)) return i;
        }
        return -1;
    }

    @Test
    public void goodsDetailShowsTheGoodsTheOwnerAndPhotosAndCalls() {
        // Logged out, so the list and the detail are seen as a guest.
        LoginManager.logout(RuntimeEnvironment.getApplication());
        String phone = Seed.phone();
        int owner = Seed.user(phone, "123456", "赵货主");
        List<String> photos = PeopleSeed.album(owner, "a", "b");
        String description = "钢材三十吨 " + phone;
        // Putting the seeded phone into the description gives tapHomeRow text that matches this
        // row.
        Seed.goods(owner, "河北 石家庄市", "山东 济南市", description, 2, 30, 9.6);

        Intent open = tapHomeRow(description, false);
        assertEquals(GoodsDetailActivity.class.getName(), open.getComponent().getClassName());
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        assertEquals(description, text(detail, R.id.tv_productDescription));
        assertEquals("赵货主", text(detail, R.id.tv_userName));
        assertTrue(text(detail, R.id.fromCity), text(detail, R.id.fromCity).contains("石家庄"));
        assertTrue(text(detail, R.id.toCity).contains("济南"));

        // The indicator reads 1/2 once both album photos are in the pager.
        TestServer.waitFor(() -> "1/2".equals(text(detail, R.id.indicator)));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowPicActivity.class.getName(), full.getComponent().getClassName());
        // The full-size list handed to the picture screen holds each album URL with its _small
        // part removed.
        assertEquals(photos.get(1).replace("_small", ""), full.getStringArrayListExtra("pics").get(1));

        detail.findViewById(R.id.call_and_share1).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(phone, call.getSerializableExtra("TelNum"));
    }

    @Test
    public void truckDetailShowsTheTruckAndPhotosAndAsksForLoginBeforeAWaybill() {
        LoginManager.logout(RuntimeEnvironment.getApplication());
        String phone = Seed.phone();
        // The expected texts below tie 3 to the truck type, 12.5 to the load limit and 9.6 to the
        // length. The remark ends in the phone so the home row can be found.
        int driver = Seed.driver(phone, "钱师傅", 3, 12.5, 9.6, "常跑京津冀 " + phone);
        PeopleSeed.album(driver, "truck1", "truck2", "truck3");

        Intent open = tapHomeRow("常跑京津冀 " + phone, true);
        assertEquals(CarDetailActivity.class.getName(), open.getComponent().getClassName());
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, open).setup().get();
        // The expected plate is a fixed prefix plus the phone from index 7 on, which is the last
        // four digits of an 11-digit number.
        assertEquals("京A" + phone.substring(7), text(detail, R.id.car_detail_plate_num_tv));
        // Type 3 is expected at index 2, so the type number counts from one while the array counts
        // from zero.
        assertEquals(AppConstants.vehicleTypes[2], text(detail, R.id.tv_truckType));
        assertTrue(text(detail, R.id.tv_truckLength), text(detail, R.id.tv_truckLength).contains("9.6"));
        assertTrue(text(detail, R.id.tv_loadLimit), text(detail, R.id.tv_loadLimit).contains("12.5"));
        assertEquals("常跑京津冀 " + phone, text(detail, R.id.tv_driverShuoShuo));
        TestServer.waitFor(() -> "1/3".equals(text(detail, R.id.indicator)));

        detail.findViewById(R.id.new_waybill).performClick();
        // A guest gets only a toast, and no waybill screen is started.
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        String me = Seed.phone();
        Seed.user(me, "123456", "孙货主");
        TestApp.logIn(me, "123456");
        // The same detail screen, now with a logged-in user, must start the waybill screen with
        // the truck's data as text.
        detail.findViewById(R.id.new_waybill).performClick();
        Intent waybill = shadowOf(detail).getNextStartedActivity();
        assertEquals(InitWayBill.class.getName(), waybill.getComponent().getClassName());
        assertTrue(waybill.getStringExtra("truckInfo").contains(phone));
    }

    /** From the goods row of the home list through the goods detail's owner area to the owner's page. */
    public static PersonalInformationActivity ownerPage(String description) {
        // Uses the goods list under whatever login the caller has set.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, tapHomeRow(description, false))
                .setup().get();
        detail.findViewById(R.id.goods_detail_person_center_ly).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonalInformationActivity.class.getName(), open.getComponent().getClassName());
        PersonalInformationActivity page = Robolectric.buildActivity(PersonalInformationActivity.class, open).setup().get();
        TestServer.waitFor(() -> page.records != null);
        return page;
    }

    public static boolean shown(Activity a, int id) {
        // isShown is false if the view or any ancestor is not visible, so it tells whether a whole
        // area is on screen.
        return a.findViewById(id).isShown();
    }

    @Test
    public void personalPageShowsTheProfileTheGoodsCountAndTheFollowButton() {
        String phone = Seed.phone();
        int owner = Seed.user(phone, "123456", "周老板");
        PeopleSeed.profile(owner, "钓鱼", "诚信经营二十年", "周氏物流", "石家庄桥西区");
        PeopleSeed.album(owner, "p1", "p2");
        Seed.goods(owner, "河北 石家庄市", "天津 天津市", "瓷砖 " + phone, 2, 10, 6.8);
        // Two goods for one owner, so the page's goods count should read 2.
        Seed.goods(owner, "河北 石家庄市", "北京 北京市", "板材 " + phone, 2, 10, 6.8);
        String me = Seed.phone();
        Seed.user(me, "123456", "吴司机");
        TestApp.logIn(me, "123456");

        PersonalInformationActivity page = ownerPage("板材 " + phone);
        assertEquals("周老板", text(page, R.id.person_name));
        TestServer.waitFor(() -> "2".equals(text(page, R.id.goodsNumTv)) && "1/2".equals(text(page, R.id.indicator)));
        assertEquals("钓鱼", text(page, R.id.tv_hobby));
        assertEquals("诚信经营二十年", text(page, R.id.tv_description));
        assertEquals("周氏物流", text(page, R.id.company_name_tv));
        assertEquals("石家庄桥西区", text(page, R.id.address_tv));
        // A logged-in visitor who does not follow the owner sees the follow button.
        assertEquals("加关注", text(page, R.id.person_attention));
        assertTrue(shown(page, R.id.person_attention_layout));

        page.findViewById(R.id.person_car).performClick();
        // The owner has no truck, so the truck tab only shows a toast.
        assertEquals("没有车辆信息！", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.new_call).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(phone, call.getSerializableExtra("TelNum"));
    }

    @Test
    public void ownPageFromTheHomeHeaderHidesFollowCallAndChat() {
        String me = Seed.phone();
        Seed.driver(me, "郑师傅", 1, 8, 7.2, "");
        TestApp.logIn(me, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops everything the main screen started while it was built, so the next intent is the
        // one the header click starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.header).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        PersonalInformationActivity page = Robolectric.buildActivity(PersonalInformationActivity.class, open).setup().get();
        // The page fills in after a load, so the name is waited for before the other checks.
        TestServer.waitFor(() -> "郑师傅".equals(text(page, R.id.person_name)));
        assertEquals("我的货车", text(page, R.id.person_car_tv));
        assertEquals("我的货源", text(page, R.id.person_goods_tv));
        // On one's own page, both areas are expected to be hidden.
        assertFalse(shown(page, R.id.person_attention_layout));
        assertFalse(shown(page, R.id.call_and_chatly));
    }

    @Test
    public void truckTabOfAPersonalPageShowsTheTruckAndStartsAWaybill() {
        String phone = Seed.phone();
        int driver = Seed.driver(phone, "冯师傅", 5, 20, 13, "回程空车 求货");
        // The driver also posts goods, which is how a goods row leads to the driver's page.
        Seed.goods(driver, "山西 太原市", "河北 保定市", "煤块 " + phone, 5, 20, 13);
        String me = Seed.phone();
        Seed.user(me, "123456", "陈货主");
        TestApp.logIn(me, "123456");

        PersonalInformationActivity page = ownerPage("煤块 " + phone);
        TestServer.waitFor(() -> "冯师傅".equals(text(page, R.id.person_name)));
        page.findViewById(R.id.person_car).performClick();
        // The truck tab's views appear only once it opens, so the wait ends when the plate view
        // exists.
        TestServer.waitFor(() -> page.findViewById(R.id.car_detail_plate_num_tv) != null);
        assertEquals("京A" + phone.substring(7), text(page, R.id.car_detail_plate_num_tv));
        // Type 5 is expected at index 4.
        assertEquals(AppConstants.vehicleTypes[4], text(page, R.id.tv_truckType));
        assertTrue(text(page, R.id.tv_truckLength).contains("13"));
        assertTrue(text(page, R.id.tv_loadLimit).contains("20"));
        assertEquals("回程空车 求货", text(page, R.id.tv_driverShuoShuo));
        assertEquals("1", text(page, R.id.goodsNumTv));

        page.findViewById(R.id.new_waybill).performClick();
        Intent waybill = shadowOf(page).getNextStartedActivity();
        assertEquals(InitWayBill.class.getName(), waybill.getComponent().getClassName());
        assertTrue(waybill.getStringExtra("truckInfo").contains("回程空车 求货"));
    }

    @Test
    public void goodsTabOfAPersonalPageListsTheGoodsPageByPage() {
        LoginManager.logout(RuntimeEnvironment.getApplication());
        String phone = Seed.phone();
        int owner = Seed.user(phone, "123456", "褚老板");
        for (int i = 1; i <= 12; i++) {
            Seed.goods(owner, "浙江 杭州市", "上海 上海市", "茶叶第" + i + "批 " + phone, 2, 5, 6.8);
        }
        PersonalInformationActivity page = ownerPage("茶叶第12批 " + phone);
        // Twelve goods make the count read 10+.
        TestServer.waitFor(() -> "10+".equals(text(page, R.id.goodsNumTv)));
        page.findViewById(R.id.person_goods).performClick();
        TestServer.waitFor(() -> page.getSupportFragmentManager().findFragmentById(R.id.main_r3)
                instanceof PersonalGoodsFragment);
        PersonalGoodsFragment goods = (PersonalGoodsFragment) page.getSupportFragmentManager().findFragmentById(R.id.main_r3);
        ListView list = goods.listView;
        // The first page holds the ten newest, batches 12 down to 3, so batch 2 is not yet listed.
        TestServer.waitFor(() -> !goods.loading && list.getAdapter().getCount() >= 10);
        assertTrue(find(list, "茶叶第12批") >= 0);
        assertTrue(find(list, "茶叶第2批") < 0);

        int end = list.getAdapter().getCount() - 1;
        // setSelection only asks for the row; the looper is then advanced in 20 ms steps until a
        // layout shows it as the last visible row.
        list.setSelection(end); // the person scrolls to the end
        TestServer.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // the next frame lays the list out
            return list.getLastVisiblePosition() == end;
        });
        // An idle scroll state with the last row in sight makes the pull-to-refresh view load the
        // next page, which holds batches 2 and 1.
        goods.pullToRefreshView.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.waitFor(() -> find(list, "茶叶第1批") >= 0);
        assertTrue(find(list, "茶叶第2批") >= 0);

        list.performItemClick(null, find(list, "茶叶第1批"), 0);
        Intent open = shadowOf(page).getNextStartedActivity();
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        assertEquals("茶叶第1批 " + phone, text(detail, R.id.tv_productDescription));
        // Opened from the owner's own page, the goods detail is expected to hide the owner area.
        assertFalse(shown(detail, R.id.good_detail_userInfoLy));
    }

    @Test
    public void goodsTabOpenedOfflineKeepsTheFirstPageWhenTheNextPageLoads() {
        LoginManager.logout(RuntimeEnvironment.getApplication());
        String phone = Seed.phone();
        int owner = Seed.user(phone, "123456", "卫老板");
        for (int i = 1; i <= 12; i++) {
            Seed.goods(owner, "福建 厦门市", "广东 广州市", "布料第" + i + "批 " + phone, 2, 5, 6.8);
        }
        PersonalInformationActivity page = ownerPage("布料第12批 " + phone);
        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The network info is saved before it is cleared so that the same object can be put back.
        shadowOf(connectivity).setActiveNetworkInfo(null); // the network drops before the goods tab opens
        page.findViewById(R.id.person_goods).performClick();
        TestServer.waitFor(() -> page.getSupportFragmentManager().findFragmentById(R.id.main_r3)
                instanceof PersonalGoodsFragment);
        PersonalGoodsFragment goods = (PersonalGoodsFragment) page.getSupportFragmentManager().findFragmentById(R.id.main_r3);
        // Opening the tab offline shows a toast, yet the list still holds the rows the personal
        // page had already loaded.
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        ListView list = goods.listView;
        assertTrue(find(list, "布料第12批") >= 0); // the page's own first page
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // Batch 3 is the tenth and last row of the first page.
        int end = find(list, "布料第3批"); // the last row of the first page
        list.setSelection(end);
        TestServer.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return list.getLastVisiblePosition() >= end;
        });
        goods.pullToRefreshView.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The wait ends when the fragment's pageIndex reaches 1 with no load running. The asserts
        // then expect batch 1 of the new page next to batch 12 of the first.
        TestServer.waitFor(() -> !goods.loading && goods.pageIndex == 1);
        assertTrue(find(list, "布料第1批") >= 0);
        assertTrue(find(list, "布料第12批") >= 0);
    }

    @Test
    public void callingAUserFromTheDetailDialsTheNumberWithoutADialHistory() {
        String phone = Seed.phone();
        int owner = Seed.user(phone, "123456", "蒋老板");
        Seed.goods(owner, "湖北 武汉市", "湖南 长沙市", "水泥 " + phone, 2, 30, 9.6);
        String me = Seed.phone();
        int caller = Seed.user(me, "123456", "沈司机");
        TestApp.logIn(me, "123456");

        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, tapHomeRow("水泥 " + phone, false))
                .setup().get();
        detail.findViewById(R.id.call_and_share1).performClick();
        CallActivity call = Robolectric.buildActivity(CallActivity.class, shadowOf(detail).getNextStartedActivity())
                .setup().get();
        // The call screen shows the number passed from the detail.
        assertEquals(phone, text(call, R.id.call_number));
        call.findViewById(R.id.call_dial).performClick();
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
        // Dialing from the detail must leave the caller's dial record on the server empty.
        assertTrue(PeopleSeed.dialed(caller).isEmpty());
    }

    @Test
    public void contactPanelOfAGoodsRowCallsSharesAndAsksForLoginBeforeChat() {
        LoginManager.logout(RuntimeEnvironment.getApplication());
        String phone = Seed.phone();
        int owner = Seed.user(phone, "123456", "韩老板");
        Seed.goods(owner, "江苏 南京市", "安徽 合肥市", "电缆 " + phone, 2, 8, 6.8);
        MainActivity main = home(false);
        // The phone icon inside the home row opens the contact panel rather than the detail
        // screen.
        homeRow(main, "电缆 " + phone).findViewById(R.id.iv_phoneIcon).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MainCallShareActivity.class.getName(), open.getComponent().getClassName());
        MainCallShareActivity panel = Robolectric.buildActivity(MainCallShareActivity.class, open).setup().get();

        panel.findViewById(R.id.panel_chat).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        panel.findViewById(R.id.panel_share).performClick();
        Intent chooser = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must start with the owner's name and phone in the app's fixed form and
        // end with the goods description.
        assertTrue(shared, shared.startsWith("天天有货用户韩老板(手机号:" + phone + ")") && shared.endsWith("电缆 " + phone));
        panel.findViewById(R.id.panel_call).performClick(); // a guest is dialed at once
        Intent dial = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }
}
