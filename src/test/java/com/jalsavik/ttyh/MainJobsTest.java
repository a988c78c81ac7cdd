/*
 * Starts MainActivity under Robolectric against a stub server and checks what a person first
 * meets. startMain clears the static home-list caches and builds a new activity, so each call
 * behaves like a fresh launch, while preferences and server data persist across calls within one
 * test. Helpers read the shown fragment, the home list's rows and the role preference. Tests wait
 * on TestServer.waitFor for server replies and on HomeFragment's loading and noMoreData flags
 * before asserting.
 */
package com.jalsavik.ttyh;

import static com.jalsavik.ttyh.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsavik.ttyh.activity.release.NewCarSourceActivity;
import com.jalsavik.ttyh.activity.release.ReleaseGoodsActivity;
import com.jalsavik.ttyh.activity.waybill.WaybillFragment;
import com.jalsavik.ttyh.util.LoginManager;

import cn.solterio.common.AppConstants;
import cn.solterio.common.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.solterio.R;
import stub.server.Seed;
import stub.server.TestServer;

/** The start: launch, first-run guide, restored login, main tabs, publish button and the home list. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    private static MainActivity startMain(Intent intent) {
        TestServer.store();
        HomeFragment.productCache = null; // a new process: no lists kept from before
        HomeFragment.userCache = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestServer.waitFor(() -> true);
        return main;
    }

    private static MainActivity startMain() {
        // Builds the launcher intent, the one a tap on the app icon sends.
        return startMain(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The texts of all rows of the list, as they show when scrolled to. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        // Each position is built with a null convertView, so rows off screen are included, and
        // their texts are joined into one string for contains checks.
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append(texts(adapter.getView(i, null, list)));
        }
        return out.toString();
    }

    private static ListView homeList(MainActivity main) {
        return (ListView) main.findViewById(R.id.listview);
    }

    private static Fragment shownFragment(MainActivity main) {
        // Pending transactions run first; otherwise a fragment committed by a tab click would not
        // be found yet.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** The person flings the list back to its top and lets it settle there: the home list reloads its first page. */
    private static void settleAtTop(MainActivity main) {
        // A large negative velocity carries the list to its top, and running the looper lets the
        // scroll settle there.
        homeList(main).fling(-50000);
        ShadowLooper.idleMainLooper();
        // Returns only once the first page has come back.
        TestServer.waitFor(() -> !homeFragment(main).loading);
    }

    private static HomeFragment homeFragment(MainActivity main) {
        return (HomeFragment) shownFragment(main);
    }

    private static void useRole(boolean findGoods) {
        // commit() writes at once, so the role is in place before the next startMain reads it.
        // true is the goods-finding role, whose publish button reads 发布车源.
        RuntimeEnvironment.getApplication().getSharedPreferences("WHICH_PAGE", 0).edit()
                .putBoolean("TRUCK_PRODUCT_PAGE", findGoods).commit();
    }

    @Test
    public void launchShowsTheLaunchImageThenTheMainScreen() {
        MainActivity main = startMain();
        Intent launch = shadowOf(main).getNextStartedActivity(); // on top: the launch image, beneath it the guide
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(LaunchImageActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(NewFeatureActivity.class.getName(), guide.getComponent().getClassName());

        LaunchImageActivity image = Robolectric.buildActivity(LaunchImageActivity.class, launch).setup().get();
        assertFalse(image.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The launch image stays until the main looper has moved on two seconds, then finishes by
        // itself.
        assertTrue(image.isFinishing());

        assertTrue(shownFragment(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        String screen = texts(main.getWindow().getDecorView());
        // The screen text is also the assertion message, so a failure shows what was on screen.
        assertTrue(screen, screen.contains("首页") && screen.contains("运单") && screen.contains("我的"));
    }

    @Test
    public void theGuideShowsOnTheFirstRunOnlyAndItsButtonClosesIt() {
        MainActivity first = startMain();
        shadowOf(first).getNextStartedActivity(); // the launch image
        Intent guideIntent = shadowOf(first).getNextStartedActivity();
        NewFeatureActivity guide = Robolectric.buildActivity(NewFeatureActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.feature_pager);
        // Four guide pages; the finish button is pressed on the last one, index 3.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        guide.findViewById(R.id.feature_finish_btn).performClick();
        assertTrue(guide.isFinishing());
        // Closing the guide recycles its page bitmaps.
        assertTrue(guide.bitmaps.get(0).isRecycled());

        MainActivity second = startMain();
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(LaunchImageActivity.class.getName(), next.getComponent().getClassName());
        // The second start opens only the launch image, because the first run is remembered across
        // starts within the same test.
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void aRestartKeepsTheLoggedInUserLoggedIn() {
        String phone = Seed.phone();
        Seed.user(phone, "123456", "重启" + phone);
        TestApp.logIn(phone, "123456");

        // a new process: the session cookie and the user's data held in memory are gone, the app starts again
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        LoginManager.userInfo = null;
        // Rerunning Application.onCreate plays the part of a new process start; only
        // MyApplication.cookieStore is left to restore the login.
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity main = startMain();
        TestServer.waitFor(() -> LoginManager.userInfo != null);

        assertTrue(LoginManager.isLoggedIn());
        TestServer.waitFor(() -> texts(main.findViewById(R.id.header1)).contains("重启" + phone));
    }

    @Test
    public void aRestartWithALostSessionLogsOut() {
        String phone = Seed.phone();
        Seed.user(phone, "123456", "过期" + phone);
        TestApp.logIn(phone, "123456");

        // Unlike the previous test, the saved cookie store is cleared too, so nothing can restore
        // the session and the app must fall back to logged out.
        MyApplication.cookieStore.clear(); // the saved session is gone
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity main = startMain();
        TestServer.waitFor(() -> !LoginManager.isLoggedIn());

        // The logged-out header layout shows instead of the user's name.
        TestServer.waitFor(() -> main.findViewById(R.id.no_header_image_layout).getVisibility() == View.VISIBLE);
        assertFalse(texts(main.findViewById(R.id.header1)).contains("过期" + phone));
    }

    @Test
    public void withoutNetworkTheHomeListSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = startMain();
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        // No request is left in flight, so the home list does not stay in its loading state.
        assertFalse(homeFragment(main).loading);
    }

    @Test
    public void tabsTheWaybillExtraAndTheUnreadBadge() {
        String phone = Seed.phone();
        int me = Seed.user(phone, "123456", "徽标" + phone);
        int friend = Seed.user(Seed.phone(), "123456", "朋友");
        TestApp.logIn(phone, "123456");
        RongIMClient im = RongIM.getInstance().getRongIMClient();
        // The IM client holds one connection at a time. Connecting as the friend, sending, then
        // reconnecting as this user leaves one unread message from the friend.
        im.connect(String.valueOf(friend)); // the friend writes from this device
        im.sendMessage(String.valueOf(me), new TextMessage("在吗"));
        im.connect(String.valueOf(me));

        MainActivity main = startMain();
        TextView badge = (TextView) main.findViewById(R.id.unread_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // One unread message shows as "1" on the badge.
        assertEquals("1", badge.getText().toString());

        im.connect(String.valueOf(friend));
        im.sendMessage(String.valueOf(me), new TextMessage("货还在吗"));
        im.connect(String.valueOf(me));
        main.findViewById(R.id.tab_message).performClick();
        // After the second message and a tap on the message tab, the badge is waited on until it
        // reads 2.
        TestServer.waitFor(() -> "2".equals(badge.getText().toString()));

        main.findViewById(R.id.tab_waybill).performClick();
        assertTrue(shownFragment(main) instanceof WaybillFragment);
        assertTrue(main.findViewById(R.id.tab_waybill).isSelected());
        main.findViewById(R.id.tab_my).performClick();
        assertTrue(shownFragment(main) instanceof MyFragment);

        // waybillPage 1 opens the activity on the waybill tab instead of home.
        Intent remind = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("waybillPage", 1);
        MainActivity fromRemind = startMain(remind);
        assertTrue(shownFragment(fromRemind) instanceof WaybillFragment);
        assertTrue(fromRemind.findViewById(R.id.tab_waybill).isSelected());
    }

    @Test
    public void thePublishButtonFollowsTheRole() {
        useRole(true);
        MainActivity main = startMain();
        // Drops the launch-image and guide intents, so the next started activity checked is the
        // one the publish button opens.
        shadowOf(main).clearNextStartedActivities();
        TextView issue = (TextView) main.findViewById(R.id.issue_btn);
        assertEquals("发布车源", issue.getText().toString());
        // In the goods-finding role the button opens the truck-publishing screen.
        issue.performClick();
        assertEquals(NewCarSourceActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestServer.waitFor(() -> !homeFragment(main).loading); // the toggle waits for the page in hand
        // The toggle switches role, and with it the button text and the screen it opens.
        main.findViewById(R.id.roleTypeToggleBtn).performClick();
        TestServer.waitFor(() -> !homeFragment(main).loading);
        assertEquals("发布货源", issue.getText().toString());
        issue.performClick();
        assertEquals(ReleaseGoodsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeListShowsOthersGoodsPageByPageAndRefreshes() {
        String phone = Seed.phone();
        int shipper = Seed.user(phone, "123456", "货主" + phone);
        for (int i = 1; i <= 11; i++) {
            // Eleven goods from one shipper; the first page shows 货11 down to 货2, so 货1 is only
            // reached on the next page.
            Seed.goods(shipper, "北京 北京市", "上海 上海市", "货" + i + "号" + phone, 1, 10, 9.6);
        }
        useRole(true);
        MainActivity main = startMain();
        TestServer.waitFor(() -> !homeFragment(main).loading);
        ListView list = homeList(main);
        String shown = rows(list);
        assertTrue(shown, shown.contains("货11号" + phone) && shown.contains("货2号" + phone));
        // "货11号" does not contain "货1号", so this check cannot be satisfied by the 货11 row.
        assertFalse(shown.contains("货1号" + phone));

        list.fling(50000); // to the bottom: the next page
        TestServer.waitFor(() -> rows(list).contains("货1号" + phone));

        // This item is newer than all eleven, so it heads a freshly loaded first page.
        Seed.goods(shipper, "北京 北京市", "天津 天津市", "新货" + phone, 1, 10, 9.6);
        settleAtTop(main);
        // The refresh replaced the list with its first page, so 货1 from the second page is gone
        // again.
        assertTrue(rows(list).contains("新货" + phone) && !rows(list).contains("货1号" + phone));
        list.fling(50000); // pages on again after the refresh
        TestServer.waitFor(() -> rows(list).contains("货1号" + phone));
        TestServer.waitFor(() -> { // on to the last page: no "loading" under it
            list.fling(50000);
            return homeFragment(main).noMoreData && !homeFragment(main).loading;
        });
        // On the last page the loading footer text is gone.
        assertFalse(rows(list).contains("正在加载..."));
    }

    @Test
    public void theShipperListShowsTrucksOthersPublished() {
        String phone = Seed.phone();
        Seed.driver(phone, "司机甲" + phone, 1, 10, 9.6, "甲车空车" + phone);
        Seed.driver(Seed.phone(), "司机乙" + phone, 2, 20, 13, "乙车回程" + phone);
        Seed.user(Seed.phone(), "123456", "货主丙" + phone);
        Seed.driver(Seed.phone(), "司机丁" + phone, AppConstants.vehicleTypes.length + 1, 5, 4.2, "丁车新型" + phone);
        // false is the shipper role, whose home list shows trucks.
        useRole(false);
        MainActivity main = startMain();
        TestServer.waitFor(() -> !homeFragment(main).loading);
        String shown = rows(homeList(main));
        assertTrue(shown, shown.contains("甲车空车" + phone) && shown.contains("乙车回程" + phone));
        assertTrue(shown, shown.contains("丁车新型" + phone)); // a truck type the app has no name for
        assertFalse(shown, shown.contains("货主丙" + phone)); // a user without a truck is no truck row
    }

    @Test
    public void theRoleToggleSwitchesTheList() {
        String phone = Seed.phone();
        int shipper = Seed.user(phone, "123456", "货主" + phone);
        Seed.goods(shipper, "北京 北京市", "上海 上海市", "切换货" + phone, 1, 10, 9.6);
        Seed.goods(shipper, "北京 北京市", "上海 上海市", "新型车的货" + phone, AppConstants.vehicleTypes.length + 1, 10, 9.6);
        Seed.driver(Seed.phone(), "司机" + phone, 1, 10, 9.6, "切换车" + phone);
        useRole(true);
        MainActivity main = startMain();
        TestServer.waitFor(() -> !homeFragment(main).loading);
        assertTrue(rows(homeList(main)).contains("切换货" + phone));
        assertTrue(rows(homeList(main)).contains("新型车的货" + phone)); // a truck type the app has no name for

        // Toggling from goods-finding to truck-finding swaps the list to trucks and the header to
        // 正在找车.
        main.findViewById(R.id.roleTypeToggleBtn).performClick();
        TestServer.waitFor(() -> !homeFragment(main).loading);
        String shown = rows(homeList(main));
        assertTrue(shown, shown.contains("切换车" + phone) && !shown.contains("切换货" + phone));
        assertTrue(texts(main.findViewById(R.id.header1)).contains("正在找车"));
    }

    @Test
    public void theHeaderShowsMyLatestGoods() {
        String phone = Seed.phone();
        int me = Seed.user(phone, "123456", "发货人" + phone);
        Seed.goods(me, "北京 北京市", "上海 上海市", "旧的货" + phone, 1, 10, 9.6);
        // Seeded second, this is the newer of the two goods, and the header must show it alone.
        Seed.goods(me, "北京 北京市", "广州 广州市", "最新的货" + phone, 1, 10, 9.6);
        TestApp.logIn(phone, "123456");
        useRole(false);
        MainActivity main = startMain();
        TestServer.waitFor(() -> ((TextView) main.findViewById(R.id.goodsSource)).getText().toString()
                .equals("最新的货" + phone));
        String header = texts(main.findViewById(R.id.header1));
        assertTrue(header, header.contains("发货人" + phone) && !header.contains("旧的货"));
    }
}
