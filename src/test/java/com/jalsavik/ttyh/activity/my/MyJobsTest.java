/*
 * Drives the My tab of the app end to end under Robolectric against a stub server, covering the
 * login header, the photo album, and the list of the user's own goods. Each test seeds data
 * through Seed and MySeed, opens screens with MyTab, and then acts on views, dialogs and started
 * intents. Server replies arrive asynchronously, so every check on loaded data goes through a
 * TestServer.waitFor condition rather than a direct assertion. The private helpers album, grid,
 * tile and row are shared by the album and goods tests. The last test also resets the static
 * HomeFragment.goodsPage flag it changed.
 */
package com.jalsavik.ttyh.activity.my;

import static com.jalsavik.ttyh.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsavik.ttyh.HomeFragment;
import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.MyTab;
import com.jalsavik.ttyh.Screens;
import com.jalsavik.ttyh.TestApp;
import com.jalsavik.ttyh.activity.detail.GoodsDetailActivity;
import com.jalsavik.ttyh.activity.reglogin.LoginActivity;
import com.jalsavik.ttyh.activity.release.ReleaseGoodsActivity;
import com.jalsavik.ttyh.util.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.solterio.R;
import cn.solterio.activity.ShowPicActivity;
import stub.server.MySeed;
import stub.server.Seed;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

    @Test
    public void headerOffersLoginThenShowsTheVerifiedNameAndCompany() throws Exception {
        // Logs out first so the header begins in its logged-out state whatever earlier tests left
        // behind.
        if (LoginManager.isLoggedIn()) LoginManager.logout(RuntimeEnvironment.getApplication());
        MainActivity main = MyTab.open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.headerLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.headerLogined).getVisibility());
        // The change link on the logged-out header leads to the login screen.
        MyTab.tap(main, R.id.home_top_change, LoginActivity.class);

        // The account gets a registered name and a separate verified identity name; with
        // verifyFlag 1 the header must show the identity name, not the registered one.
        String phone = Seed.phone();
        int id = Seed.user(phone, "123456", "小王");
        MySeed.set(id, "identityName", "王大明");
        MySeed.set(id, "verifyFlag", 1);
        MySeed.set(id, "company", "大明物流");
        TestApp.logIn(phone, "123456");
        // The header fills in only after the login reply, so the check waits for the name instead
        // of asserting at once.
        TestServer.waitFor(() -> text(main, R.id.my_fragment_user_name).equals("王大明"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.headerLogined).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.headerLogin).getVisibility());
        assertEquals("大明物流", text(main, R.id.my_fragment_user_company));
    }

    /** The album screen from the My tab, once its pictures have come. */
    private static AlbumActivity album() {
        // The spinner going to GONE marks the end of the picture load, whether it succeeded or
        // failed.
        AlbumActivity album = MyTab.tap(MyTab.open(), R.id.my_fragment_user_photo, AlbumActivity.class);
        TestServer.waitFor(() -> album.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        return album;
    }

    private static GridView grid(Activity album) {
        return (GridView) album.findViewById(R.id.album_grid);
    }

    private static void tile(Activity album, int position) {
        // Passes the position as both the position and the row id, with no view, which is enough
        // for the grid's item click handler.
        grid(album).performItemClick(null, position, position);
    }

    @Test
    public void aFailedAlbumLoadStopsTheSpinner() {
        TestApp.logInFresh("小卫");
        // album() returns only once the spinner is GONE, so this test passes only if a failing
        // server still hides the spinner.
        TestServer.failing(MyJobsTest::album);
    }

    @Test
    public void albumTakesTwoPicturesShowsOneAndDeletesOne() throws Exception {
        int id = TestApp.logInFresh("小郑");
        AlbumActivity album = album();
        assertEquals(View.VISIBLE, album.findViewById(R.id.noContentLy).getVisibility());
        for (int n = 1; n <= 2; n++) {
            // With n pictures the plus tile sits at index n, so n - 1 picks it: index 0 on the
            // first pass, index 1 on the second.
            tile(album, n - 1); // the "plus" tile is last
            MyTab.pickPicture(album, 1);
            // The grid holds the pictures plus the plus tile, so after picture n it has n + 1
            // items; the copy is effectively final so the lambda can capture it.
            int count = n + 1;
            TestServer.waitFor(() -> grid(album).getAdapter().getCount() == count);
        }
        List<String> mine = MySeed.pictures(id, "album");
        assertEquals(2, mine.size());
        assertTrue(MySeed.stored(mine.get(0)) && MySeed.stored(mine.get(1)));
        assertEquals(View.GONE, album.findViewById(R.id.noContentLy).getVisibility());

        // Index 1 is the second picture; the viewer gets the whole list and that index.
        tile(album, 1);
        Intent show = shadowOf(album).getNextStartedActivity();
        assertEquals(ShowPicActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(mine, show.getStringArrayListExtra("pics"));
        assertEquals(1, show.getIntExtra("position", -1));

        // The long press below deletes index 0, so the picture at index 1 is the one that should
        // survive.
        String kept = mine.get(1);
        ConnectivityManager connectivity = (ConnectivityManager) album.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null); // offline, a delete keeps the picture
        grid(album).getOnItemLongClickListener().onItemLongClick(grid(album), null, 0, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        // Still 3 items: two pictures plus the plus tile.
        assertEquals(3, grid(album).getAdapter().getCount());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        grid(album).getOnItemLongClickListener().onItemLongClick(grid(album), null, 0, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        // The online delete removes the tile at once, while the server copy is checked separately
        // below.
        assertEquals(2, grid(album).getAdapter().getCount());
        TestServer.waitFor(() -> {
            try {
                // Any exception from reading the store is rethrown unchecked so that the condition
                // fits waitFor.
                return MySeed.pictures(id, "album").equals(Arrays.asList(kept));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void albumPicturesShowFullScreenWithTheirNumber() throws Exception {
        int id = TestApp.logInFresh("小冯");
        // The seeded list is edited in place before the album opens, so the load returns these
        // three pictures.
        MySeed.pictures(id, "album").addAll(Arrays.asList(MySeed.picture("/a/" + id + "_1.png"),
                MySeed.picture("/a/" + id + "_2.png"), MySeed.picture("/a/" + id + "_3.png")));
        AlbumActivity album = album();
        tile(album, 1);
        ShowPicActivity show = Screens.next(album, ShowPicActivity.class);
        TextView indicator = (TextView) show.findViewById(R.id.indicator);
        // The indicator reads position + 1 over the total, so tile 1 of 3 shows 2/3 and page 2
        // shows 3/3.
        assertEquals("2/3", indicator.getText().toString());
        ViewPager pager = (ViewPager) show.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
        for (int i = 0; i < pager.getChildCount(); i++) { // the pictures come from the image host
            ImageView picture = (ImageView) pager.getChildAt(i).findViewById(R.id.img);
            TestServer.waitFor(() -> picture.getDrawable() != null);
        }
        // A tap on a picture page closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void albumPictureFromTheCameraReachesTheStoreAndTheServer() throws Exception {
        int id = TestApp.logInFresh("小陈");
        AlbumActivity album = album();
        tile(album, 0);
        // Item 1 of the picture source dialog starts an activity for a result; answering it with
        // RESULT_CANCELED must give the cancel toast and add nothing.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("操作取消", ShadowToast.getTextOfLatestToast());
        tile(album, 0);
        MyTab.pickPicture(album, 0);
        // 2 items means one picture plus the plus tile.
        TestServer.waitFor(() -> grid(album).getAdapter().getCount() == 2);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        List<String> mine = MySeed.pictures(id, "album");
        assertEquals(1, mine.size());
        assertTrue(MySeed.stored(mine.get(0)));
    }

    @Test
    public void myGoodsAreListedOpenedDeletedAndMoreReleased() throws Exception {
        int id = TestApp.logInFresh("小褚");
        // Both goods share the same route numbers and differ only in destination and title, which
        // is what row() looks for; the newer one is seeded second.
        int older = Seed.goods(id, "北京", "天津", "旧货源" + id, 1, 5, 6);
        int newer = Seed.goods(id, "北京", "上海", "新货源" + id, 1, 5, 6);
        RuntimeEnvironment.getApplication().getSharedPreferences("WHICH_PAGE", 0).edit()
                .putBoolean("TRUCK_PRODUCT_PAGE", false).commit(); // the shipper's home
        MainActivity main = MyTab.open();
        FragmentActivity goods = MyTab.tap(main, R.id.my_fragment_mygoods, MyGoodsActivity.class);
        MyGoodsFragment list = (MyGoodsFragment) goods.getSupportFragmentManager().findFragmentById(R.id.my_goods_container);
        // dataArray is set once the list reply is handled; the row count shows that the rows have
        // been laid out.
        TestServer.waitFor(() -> list.dataArray != null && list.listView.getChildCount() >= 3);
        View newerRow = row(list.listView, "新货源" + id);
        assertNotNull(row(list.listView, "旧货源" + id));
        assertEquals(View.GONE, newerRow.findViewById(R.id.attentionViewL).getVisibility()); // no 关注 on my own goods

        // The position comes from the row view itself, so the click matches the row that holds the
        // newer title.
        list.listView.performItemClick(newerRow, list.listView.getPositionForView(newerRow), 0);
        Intent open = shadowOf(goods).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("product").contains("新货源" + id));

        // The delete control asks for confirmation; the positive button sends the delete.
        newerRow.findViewById(R.id.deletely).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Runs the queued UI work so that the list is redrawn before its rows are checked.
        ShadowLooper.idleMainLooper();
        // The deleted goods stay in the store with status 1, while the untouched ones keep status
        // 0.
        assertEquals(1, MySeed.productStatus(newer));
        assertEquals(0, MySeed.productStatus(older));
        assertEquals(null, row(list.listView, "新货源" + id));

        // The home tab's goods line must then show the older goods, because the newer one is gone.
        main.findViewById(R.id.tab_home).performClick();
        TestServer.waitFor(() -> main.findViewById(R.id.goodsSource) != null
                && ("旧货源" + id).equals(text(main, R.id.goodsSource)));

        // The release button opens the release screen and closes the goods list.
        goods.findViewById(R.id.my_goods_bottom_btn).performClick();
        assertEquals(ReleaseGoodsActivity.class.getName(),
                shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
        assertTrue(goods.isFinishing());
        // The static flag outlives this test, so it is set back here; the line runs only if every
        // assertion above passed.
        HomeFragment.goodsPage = true; // the role others' tests start in
    }

    /** The list row that shows the text, or null. */
    private static View row(ListView list, String text) {
        // Idles the main looper first so pending row changes are applied before the search.
        ShadowLooper.idleMainLooper();
        // Only the children laid out on screen are searched, so a row scrolled out of view is also
        // reported as null.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<View>();
            // findViewsWithText collects the views in the row whose text contains the given text.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }
}
