/*
 * Robolectric tests of the follow features: each test seeds users, follows and goods through Seed
 * and PeopleSeed, logs in through TestApp, then taps from MainActivity or a detail page into
 * MyFriendActivity, AttentionGoodsActivity or a personal page. The helpers work together: main
 * builds the home screen, list waits for the fragment in a container to finish loading, find
 * locates a row by the text of its adapter item, and text reads a label inside a row or card.
 * Follow state is checked on screen and on the seeded server through PeopleSeed.follows, so a test
 * passes only if both agree.
 */
package com.jalsavik.ttyh.activity.friend;

import static com.jalsavik.ttyh.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.solterio.R;

import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.Screens;
import com.jalsavik.ttyh.TestApp;
import com.jalsavik.ttyh.activity.BaseListFragment;
import com.jalsavik.ttyh.activity.detail.DetailJobsTest;
import com.jalsavik.ttyh.activity.detail.GoodsDetailActivity;
import com.jalsavik.ttyh.activity.detail.PersonalInformationActivity;
import com.jalsavik.ttyh.util.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.PeopleSeed;
import stub.server.Seed;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

    /**
     * setup() runs the whole creation lifecycle, so the head buttons exist and have their click
     * handlers; every call gives a new activity.
     */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The one-element array lets the lambda store the fragment it finds, since a lambda can only
     * capture effectively final locals. The condition passed to TestServer.waitFor holds only when
     * the container has a BaseListFragment whose listView has an adapter and whose loading flag is
     * false, so callers can read dataArray without racing the load.
     */
    static BaseListFragment list(FragmentActivity host, int container) {
        BaseListFragment[] f = {null};
        TestServer.waitFor(() -> (f[0] = (BaseListFragment) host.getSupportFragmentManager().findFragmentById(container)) != null
                && f[0].listView != null && f[0].listView.getAdapter() != null && !f[0].loading);
        return f[0];
    }

    /**
     * Returns the index of the first adapter item whose toString contains the text, skipping null
     * items, or -1 when none does. Callers that compare two indices rely on both texts being
     * present, because -1 would sort before any real row.
     */
    static int find(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && item.toString().contains(text)) return i;
        }
        return -1;
    }

    @Test
    public void usersIFollowAreListedAndOpenTheirPage() {
        int me = TestApp.logInFresh("卫司机");
        // Three users are seeded but only two followed, so a count of 2 also shows that the
        // unfollowed one is left out.
        int a = Seed.user(Seed.phone(), "123456", "蒋甲");
        int b = Seed.user(Seed.phone(), "123456", "蒋乙");
        Seed.user(Seed.phone(), "123456", "蒋丙");
        PeopleSeed.follow(me, a);
        PeopleSeed.follow(me, b);

        MainActivity main = main();
        main.findViewById(R.id.main_head_Friends).performClick();
        MyFriendActivity friends = next(main, MyFriendActivity.class);
        BaseListFragment tab = list(friends, R.id.main_r2);
        ListView rows = tab.listView;
        assertEquals(2, tab.dataArray.length());
        // The second follow is made after the first, so its row must come before it.
        assertTrue(find(rows, "蒋乙") < find(rows, "蒋甲")); // the latest follow first

        // The click passes no view and id 0; the opened page must still get the right user from
        // the row's position, sent as a String extra.
        rows.performItemClick(null, find(rows, "蒋甲"), 0);
        Intent open = shadowOf(friends).getNextStartedActivity();
        assertEquals(PersonalInformationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(a), open.getStringExtra("userId"));
    }

    @Test
    public void aRowDrawnAgainForAUserWithoutATruckShowsNoPlate() {
        int me = TestApp.logInFresh("韩司机");
        PeopleSeed.follow(me, Seed.driver(Seed.phone(), "韩甲", 3, 10, 9.6, ""));
        PeopleSeed.follow(me, Seed.user(Seed.phone(), "123456", "韩乙"));
        MainActivity main = main();
        main.findViewById(R.id.main_head_Friends).performClick();
        ListView rows = list(next(main, MyFriendActivity.class), R.id.main_r2).listView;
        // A null convertView makes the adapter inflate a fresh card for the user with a truck.
        View card = rows.getAdapter().getView(find(rows, "韩甲"), null, rows);
        assertTrue(text(card, R.id.car_detail_plate_num_tv).startsWith("京A"));
        // Passing the same card as convertView for the user without a truck copies how a ListView
        // recycles rows; the plate must be reset to "未知" instead of keeping the earlier plate.
        rows.getAdapter().getView(find(rows, "韩乙"), card, rows); // the list scrolled: the row shows the next user
        assertEquals("未知", text(card, R.id.car_detail_plate_num_tv));
    }

    @Test
    public void usersFollowingMeAreListedOnTheSecondTab() {
        int me = TestApp.logInFresh("杨司机");
        int c = Seed.user(Seed.phone(), "123456", "朱甲");
        int d = Seed.user(Seed.phone(), "123456", "朱乙");
        PeopleSeed.follow(c, me);
        PeopleSeed.follow(d, me);

        MainActivity main = main();
        main.findViewById(R.id.tab_my).performClick();
        // The my_fragment_friend entry exists only once the tab's fragment is attached, hence the
        // wait before tapping it.
        TestServer.waitFor(() -> main.findViewById(R.id.my_fragment_friend) != null);
        main.findViewById(R.id.my_fragment_friend).performClick();
        MyFriendActivity friends = next(main, MyFriendActivity.class);
        // Letting the first tab finish loading means the tab switch below happens after that load
        // completes.
        list(friends, R.id.main_r2);
        friends.findViewById(R.id.attention_i_layout).performClick();
        // Waiting for the fragment type matters: list alone would return the still-loaded
        // first-tab fragment.
        TestServer.waitFor(() -> friends.getSupportFragmentManager().findFragmentById(R.id.main_r2) instanceof AttentionMeFragment);
        BaseListFragment tab = list(friends, R.id.main_r2);
        ListView rows = tab.listView;
        assertEquals(2, tab.dataArray.length());
        assertTrue(find(rows, "朱甲") >= 0 && find(rows, "朱乙") >= 0);

        // following 朱甲 back, then back on the first tab, empty before: it lists him
        rows.getAdapter().getView(find(rows, "朱甲"), null, rows).findViewById(R.id.attentionViewL).performClick();
        // The server must record the follow before the first tab is reopened, or its reload would
        // not list the user.
        TestServer.waitFor(() -> PeopleSeed.follows(me, c));
        friends.findViewById(R.id.i_attention_layout).performClick();
        TestServer.waitFor(() -> friends.getSupportFragmentManager().findFragmentById(R.id.main_r2) instanceof AttentionListFragment);
        assertTrue(find(list(friends, R.id.main_r2).listView, "朱甲") >= 0);
    }

    @Test
    public void goodsOfUsersIFollowAreListedAndOpenTheirDetail() {
        int me = TestApp.logInFresh("许司机");
        // A fresh phone number serves as a unique tag, so goods names cannot match rows left by
        // other tests sharing the server.
        String tag = Seed.phone();
        int followed = Seed.user(Seed.phone(), "123456", "何老板");
        int other = Seed.user(Seed.phone(), "123456", "吕老板");
        PeopleSeed.follow(me, followed);
        Seed.goods(followed, "广东 广州市", "广西 南宁市", "家具 " + tag, 2, 10, 9.6);
        Seed.goods(other, "广东 广州市", "广西 南宁市", "玩具 " + tag, 2, 10, 9.6);

        MainActivity main = main();
        main.findViewById(R.id.main_head_Goods).performClick(); // 关注货源, in the goods-finding mode
        AttentionGoodsActivity goods = next(main, AttentionGoodsActivity.class);
        BaseListFragment list = list(goods, R.id.attention_goods_container);
        ListView rows = list.listView;
        // Only one of the two goods belongs to a followed user, so exactly one row proves the
        // filter.
        assertEquals(1, list.dataArray.length());
        assertTrue(find(rows, "家具 " + tag) >= 0);

        rows.performItemClick(null, find(rows, "家具 " + tag), 0);
        GoodsDetailActivity detail = next(goods, GoodsDetailActivity.class);
        // The detail screen gets the goods as a "product" string extra, which must contain the
        // tapped goods name.
        assertTrue(detail.getIntent().getStringExtra("product").contains("家具 " + tag));
    }

    @Test
    public void followFromAGoodsRowAndAPersonalPageThenUnfollowFromMyList() {
        int me = TestApp.logInFresh("秦司机");
        String tag = Seed.phone();
        int shipper = Seed.user(Seed.phone(), "123456", "尤老板");
        int other = Seed.user(Seed.phone(), "123456", "孔老板");
        Seed.goods(shipper, "四川 成都市", "重庆 重庆市", "化肥 " + tag, 2, 10, 9.6);
        Seed.goods(other, "四川 成都市", "重庆 重庆市", "农药 " + tag, 2, 10, 9.6);

        // The home list comes from DetailJobsTest.home with the same argument it uses elsewhere;
        // rows are looked up by their unique goods name.
        MainActivity main = DetailJobsTest.home(false);
        View row = DetailJobsTest.homeRow(main, "化肥 " + tag);
        row.findViewById(R.id.attentionViewL).performClick(); // 关注 on a goods row
        // The row's label changes only after the server answers, so the server check follows the
        // wait.
        TestServer.waitFor(() -> "已关注".equals(text(row, R.id.focus_tv)));
        assertTrue(PeopleSeed.follows(me, shipper));

        // The second goods belongs to a user not yet followed, so the detail starts at "关注".
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                DetailJobsTest.tapHomeRow(main, "农药 " + tag)).setup().get();
        assertEquals("关注", Screens.text(detail, R.id.focus_tv));
        detail.findViewById(R.id.goods_detail_person_center_ly).performClick();
        PersonalInformationActivity page = next(detail, PersonalInformationActivity.class);
        TestServer.waitFor(() -> "加关注".equals(Screens.text(page, R.id.person_attention)));
        page.findViewById(R.id.person_attention_layout).performClick(); // 加关注 on the personal page
        TestServer.waitFor(() -> "已关注".equals(Screens.text(page, R.id.person_attention)));
        assertTrue(PeopleSeed.follows(me, other));
        // Following on the personal page must also update screens opened earlier: the goods detail
        // and the home row for the same user.
        assertEquals("已关注", Screens.text(detail, R.id.focus_tv)); // the open goods detail
        assertEquals("已关注", text(DetailJobsTest.homeRow(main, "农药 " + tag), R.id.focus_tv)); // the open home list

        main.findViewById(R.id.main_head_Friends).performClick();
        MyFriendActivity friends = next(main, MyFriendActivity.class);
        ListView rows = list(friends, R.id.main_r2).listView;
        View card = rows.getAdapter().getView(find(rows, "尤老板"), null, rows);
        assertEquals("已关注", text(card, R.id.attentionText));
        // Unfollowing from the card must flip its own label, the server state and the first user's
        // home row, while the follow made from the personal page stays.
        card.findViewById(R.id.attentionViewL).performClick(); // unfollow from the list of users I follow
        TestServer.waitFor(() -> "关注".equals(text(card, R.id.attentionText)));
        assertFalse(PeopleSeed.follows(me, shipper));
        assertEquals("关注", text(DetailJobsTest.homeRow(main, "化肥 " + tag), R.id.focus_tv));
        assertTrue(PeopleSeed.follows(me, other));
    }

    @Test
    public void aGuestIsAskedToLogInInsteadOfFollowing() {
        // Logging out first makes the tap on the follow button come from a guest.
        LoginManager.logout(RuntimeEnvironment.getApplication());
        String tag = Seed.phone();
        Seed.goods(Seed.user(tag, "123456", "施老板"), "福建 福州市", "江西 南昌市", "木材 " + tag, 2, 10, 9.6);
        View row = DetailJobsTest.homeRow(DetailJobsTest.home(false), "木材 " + tag);
        row.findViewById(R.id.attentionViewL).performClick();
        TestServer.waitFor(() -> "请先登录！".equals(ShadowToast.getTextOfLatestToast()));
        // The row must keep "关注" because no follow was sent.
        assertEquals("关注", text(row, R.id.focus_tv));
    }

    /**
     * Casts without checking, so an id that is missing or not a TextView makes the test fail with
     * an exception rather than an assertion.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
