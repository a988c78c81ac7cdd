/*
 * Opens SelectGoodsActivity or SelectCarActivity from Home's search control under Robolectric. It
 * seeds goods and drivers with known places, types, loads and lengths, then checks the order of
 * the shown rows for each sort choice and the rows left after filtering through
 * FilterGoodsActivity or FilterCarActivity. Lists load asynchronously, so every step waits on the
 * results fragment's loading flag. Filter screens are started for a result. finishFilter passes
 * their result code and intent back to the search screen, which then reloads. Expected texts are
 * built by list(), which prefixes the per-test tag.
 */
package com.jalsavik.ttyh.activity.search;

import static com.jalsavik.ttyh.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsavik.ttyh.HomeFragment;
import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.activity.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.solterio.R;
import stub.server.SearchSeed;
import stub.server.Seed;
import stub.server.TestServer;

/** Searching, sorting and filtering goods and trucks from Home's search control. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /** Home's search control, in the role the Home screen is in, opens this screen. */
    private static <T extends Activity> T openSearch(Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // HomeFragment.goodsPage is true in the goods role. The role is toggled only when it does
        // not match the requested screen.
        if (HomeFragment.goodsPage != (screen == SelectGoodsActivity.class)) {
            BaseListFragment home = (BaseListFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
            TestServer.waitFor(() -> !home.loading); // the toggle waits for the page in hand
            main.findViewById(R.id.roleTypeToggleBtn).performClick(); // 找货 ⇄ 找车
        }
        main.findViewById(R.id.main_head_searchcar).performClick();
        Intent started;
        // Home may start other activities first, so started intents are consumed until one names
        // the requested class.
        do {
            started = Shadows.shadowOf(main).getNextStartedActivity();
        } while (!started.getComponent().getClassName().equals(screen.getName()));
        // The screen is built with the intent Home started, so the role's extras reach it.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void search(Activity screen, BaseListFragment results, String keyword) {
        EditText box = (EditText) screen.findViewById(R.id.editText);
        // Clicking the search box is needed before the search button can be used.
        box.performClick(); // shows the search button
        box.setText(keyword);
        screen.findViewById(R.id.searchBtn).performClick();
        TestServer.waitFor(() -> !results.loading);
    }

    /**
     * Opens the sort popup from its bar and clicks the given row, passing its position as the id,
     * then waits for the reload.
     */
    private static void sortBy(PopupWindow popup, View sortBar, BaseListFragment results, int row) {
        sortBar.performClick();
        assertTrue(popup.isShowing());
        ListView rows = (ListView) popup.getContentView().findViewById(R.id.lv_popup_list);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        TestServer.waitFor(() -> !results.loading);
    }

    @Test
    public void searchGoodsByKeywordInEachOrder() {
        TestServer.store();
        // The tag is unique per test. The extra 'C5 别人的货' contains C5 but not the full tag, so the
        // keyword search must leave it out.
        String tag = "C5" + Seed.phone().substring(5);
        int plain = Seed.user(Seed.phone(), "123456", "王货主");
        int top = Seed.user(Seed.phone(), "123456", "李货主");
        int some = Seed.user(Seed.phone(), "123456", "赵货主");
        SearchSeed.verified(top, 7);
        SearchSeed.verified(some, 1);
        SearchSeed.goods(some, "广东 深圳市", "上海 上海市", tag + " 钢材", 4, 15, 9.6, 22.55, 114.06, 10);
        SearchSeed.goods(top, "北京 北京市", "湖北 武汉市", tag + " 家具", 5, 3, 4.2, 39.93, 116.42, 60);
        SearchSeed.goods(plain, "河北 石家庄市", "山东 济南市", tag + " 水果", 11, 25, 13, 38.05, 114.52, 5);
        Seed.goods(plain, "北京 北京市", "天津 天津市", "C5 别人的货", 2, 5, 6);

        SelectGoodsActivity screen = openSearch(SelectGoodsActivity.class);
        BaseListFragment results = screen.goodsFragment;
        TestServer.waitFor(() -> !results.loading);
        search(screen, results, tag);
        // Only the three tagged goods appear, in the default order.
        assertEquals(list(tag, "水果", "家具", "钢材"), shown(results.listView, R.id.tv_productDescription));

        View sortBar = screen.findViewById(R.id.orderLayout);
        // Row 1 sorts by distance and renames the sort label. Nearest first from a position near
        // 北京 gives 家具 (北京), then 水果 (石家庄), then 钢材 (深圳).
        sortBy(screen.sortPopup, sortBar, results, 1);
        assertEquals("距离排序", ((TextView) screen.findViewById(R.id.fliterTv)).getText().toString());
        assertEquals(list(tag, "家具", "水果", "钢材"), shown(results.listView, R.id.tv_productDescription));
        sortBy(screen.sortPopup, sortBar, results, 2);
        assertEquals(list(tag, "水果", "钢材", "家具"), shown(results.listView, R.id.tv_productDescription));
        sortBy(screen.sortPopup, sortBar, results, 3);
        assertEquals(list(tag, "家具", "钢材", "水果"), shown(results.listView, R.id.tv_productDescription));

        // A keyword that matches nothing raises a toast and empties the list.
        search(screen, results, tag + " 没有这种货");
        assertEquals("未搜索到相关货源！", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(results.listView, R.id.tv_productDescription).isEmpty());
    }

    @Test
    public void filterGoodsByRouteAndTruck() {
        TestServer.store();
        String tag = "C6" + Seed.phone().substring(5);
        int shipper = Seed.user(Seed.phone(), "123456", "钱货主");
        // Only 对的 passes every filter chosen below. 平板车 has another truck type, 太重 weighs 35 t, 太长
        // is 13 m long, 广州发 leaves from another city and 去武汉 goes elsewhere. A district in an
        // address does not exclude it.
        SearchSeed.goods(shipper, "广东 深圳市", "上海 上海市", tag + " 对的", 4, 15, 9.6, 22.55, 114.06, 30);
        SearchSeed.goods(shipper, "广东 深圳市", "上海 上海市", tag + " 平板车", 3, 15, 9.6, 22.55, 114.06, 20);
        SearchSeed.goods(shipper, "广东 深圳市 南山区", "上海 上海市", tag + " 太重", 4, 35, 9.6, 22.55, 114.06, 10);
        SearchSeed.goods(shipper, "广东 深圳市", "上海 上海市 浦东新区", tag + " 太长", 4, 15, 13, 22.55, 114.06, 5);
        SearchSeed.goods(shipper, "广东 广州市", "上海 上海市", tag + " 广州发", 4, 15, 9.6, 23.13, 113.27, 50);
        SearchSeed.goods(shipper, "广东 深圳市", "湖北 武汉市", tag + " 去武汉", 4, 15, 9.6, 22.55, 114.06, 40);

        SelectGoodsActivity screen = openSearch(SelectGoodsActivity.class);
        BaseListFragment results = screen.goodsFragment;
        TestServer.waitFor(() -> !results.loading);
        search(screen, results, tag);
        assertEquals(6, shown(results.listView, R.id.tv_productDescription).size());

        FilterGoodsActivity filter = openFilter(screen);
        View blank = filter.findViewById(R.id.screen); // a tap on the title while no field has focus
        // Touches the top of the filter screen while no field has focus. The screen must stay
        // open.
        blank.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, blank.getWidth() / 2, 5, 0));
        assertFalse(filter.isFinishing());
        assertEquals("北京", filter.fromProvinceSpinner.getSelectedItem()); // where the phone is
        EditText from = filter.startAddressEdit;
        // Focus has to be on the origin field for typing to open the suggestion popup.
        Shadows.shadowOf(filter).setCurrentFocus(from);
        from.setText("深圳");
        assertTrue(filter.startPopup.isShowing());
        ListView suggestions = (ListView) filter.startPopup.getContentView().findViewById(R.id.lv_popup_list);
        // A suggestion's toString has its value after the last '=' and ends with '}', so the regex
        // keeps just that text, for example {name=广东 深圳市} becomes 广东 深圳市.
        assertEquals("广东 深圳市", suggestions.getAdapter().getItem(0).toString().replaceAll(".*=|}", ""));
        suggestions.performItemClick(null, 0, 0);
        assertEquals("深圳市", filter.fromCitySpinner.getSelectedItem());
        // Choosing the 上海 province fills the city spinner. Idling the looper lets that update land
        // before the city is checked.
        filter.toProvinceSpinner.setSelection(indexOf(filter.toProvinceSpinner, "上海"));
        Shadows.shadowOf(filter.getMainLooper()).idle();
        assertEquals("上海市", filter.toCitySpinner.getSelectedItem());
        tap(filter, R.id.filter_gride_carshape, "高栏");
        tap(filter, R.id.filter_gride_carweight, "10-20吨");
        tap(filter, R.id.filter_gride_carlenght, "5-10米");
        finishFilter(screen, filter, R.id.completeFilter_ly);
        TestServer.waitFor(() -> !results.loading);
        assertEquals(list(tag, "对的"), shown(results.listView, R.id.tv_productDescription));
        // While a filter is set, the filter icon is drawn filled. After a reset it returns to the
        // plain drawable.
        assertEquals(R.drawable.select_icon_fill, icon(screen, R.id.fileter_image));

        filter = openFilter(screen);
        // A reopened filter screen keeps the previous choices until reset is tapped.
        assertEquals("深圳市", filter.fromCitySpinner.getSelectedItem());
        filter.findViewById(R.id.reset).performClick();
        Shadows.shadowOf(filter.getMainLooper()).idle();
        finishFilter(screen, filter, R.id.completeFilter_ly);
        TestServer.waitFor(() -> !results.loading);
        assertEquals(6, shown(results.listView, R.id.tv_productDescription).size());
        assertEquals(R.drawable.select_filter_icon, icon(screen, R.id.fileter_image));
    }

    /** Three drivers whose truck memos carry the tag: 高栏 15 t 9.6 m, 平板 35 t 13 m, 箱式 3 t 4.2 m. */
    private static void seedDrivers(String tag) {
        int first = Seed.driver(Seed.phone(), "孙师傅", 4, 15, 9.6, tag + " 深圳高栏");
        int second = Seed.driver(Seed.phone(), "周师傅", 3, 35, 13, tag + " 北京平板");
        int third = Seed.driver(Seed.phone(), "吴师傅", 5, 3, 4.2, tag + " 石家庄箱式");
        SearchSeed.seen(first, 22.55, 114.06, 5);
        SearchSeed.seen(second, 39.93, 116.42, 120);
        SearchSeed.seen(third, 38.05, 114.52, 30);
        SearchSeed.verified(first, 1);
        SearchSeed.verified(second, 7);
        // The fourth driver's memo lacks the tag, so it must never appear in a tagged search.
        Seed.driver(Seed.phone(), "郑师傅", 4, 15, 9.6, "别人的车");
    }

    @Test
    public void searchTrucksByKeywordInEachOrder() {
        TestServer.store();
        String tag = "C7" + Seed.phone().substring(5);
        seedDrivers(tag);

        SelectCarActivity screen = openSearch(SelectCarActivity.class);
        BaseListFragment results = screen.carFragment;
        TestServer.waitFor(() -> !results.loading);
        search(screen, results, tag);
        assertEquals(list(tag, "石家庄箱式", "北京平板", "深圳高栏"), shown(results.listView, R.id.tv_driverShuoShuo));

        View sortBar = screen.findViewById(R.id.orderLayout);
        // Distance order from near 北京 puts 北京平板 first, then 石家庄箱式, then 深圳高栏. Row 4 gives the same
        // order as the default.
        sortBy(screen.orderPopup, sortBar, results, 1);
        assertEquals("距离排序", ((TextView) screen.findViewById(R.id.fliterTv)).getText().toString());
        assertEquals(list(tag, "北京平板", "石家庄箱式", "深圳高栏"), shown(results.listView, R.id.tv_driverShuoShuo));
        sortBy(screen.orderPopup, sortBar, results, 2);
        assertEquals(list(tag, "深圳高栏", "石家庄箱式", "北京平板"), shown(results.listView, R.id.tv_driverShuoShuo));
        sortBy(screen.orderPopup, sortBar, results, 3);
        assertEquals(list(tag, "北京平板", "深圳高栏", "石家庄箱式"), shown(results.listView, R.id.tv_driverShuoShuo));
        sortBy(screen.orderPopup, sortBar, results, 4);
        assertEquals(list(tag, "石家庄箱式", "北京平板", "深圳高栏"), shown(results.listView, R.id.tv_driverShuoShuo));

        search(screen, results, tag + " 没有这种车");
        assertEquals("未搜索到相关车源！", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(results.listView, R.id.tv_driverShuoShuo).isEmpty());
    }

    @Test
    public void filterTrucksByTypeLoadAndLength() {
        TestServer.store();
        String tag = "C8" + Seed.phone().substring(5);
        seedDrivers(tag);

        SelectCarActivity screen = openSearch(SelectCarActivity.class);
        BaseListFragment results = screen.carFragment;
        TestServer.waitFor(() -> !results.loading);
        search(screen, results, tag);
        assertEquals(3, shown(results.listView, R.id.tv_driverShuoShuo).size());

        FilterCarActivity filter = openFilter(screen);
        // Tapping two types keeps both selected. The 10-20 t and 5-10 m ranges then leave only
        // 深圳高栏, at 15 t and 9.6 m.
        tap(filter, R.id.filter_gride_carshape, "高栏");
        tap(filter, R.id.filter_gride_carshape, "平板");
        tap(filter, R.id.filter_gride_carweight, "10-20吨");
        tap(filter, R.id.filter_gride_carlenght, "5-10米");
        finishFilter(screen, filter, R.id.bottom_ly);
        TestServer.waitFor(() -> !results.loading);
        assertEquals(list(tag, "深圳高栏"), shown(results.listView, R.id.tv_driverShuoShuo));
        assertEquals(R.drawable.select_icon_fill, icon(screen, R.id.filterImage));

        filter = openFilter(screen);
        // After reset, only the 10-15 m length range is set, and it matches only 北京平板 at 13 m.
        filter.findViewById(R.id.reset).performClick();
        tap(filter, R.id.filter_gride_carlenght, "10-15米");
        finishFilter(screen, filter, R.id.bottom_ly);
        TestServer.waitFor(() -> !results.loading);
        assertEquals(list(tag, "北京平板"), shown(results.listView, R.id.tv_driverShuoShuo));
    }

    private static <T extends Activity> T openFilter(Activity screen) {
        screen.findViewById(R.id.filterLayout).performClick();
        // The filter is started for a result, so it is read from the for-result list and built
        // from its own intent.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        return (T) Robolectric.buildActivity((Class<T>) classOf(started.intent), started.intent).setup().get();
    }

    /**
     * Wraps ClassNotFoundException so that openFilter needs no throws clause.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The person's tap on the finishing control; the result goes back to the search screen. */
    private static void finishFilter(Activity screen, Activity filter, int control) {
        // The control must finish the filter screen. The filter's result code and intent are then
        // handed to the search screen, matched to its request through the filter class in the
        // first intent.
        filter.findViewById(control).performClick();
        assertTrue(filter.isFinishing());
        Shadows.shadowOf(screen).receiveResult(new Intent(screen, filter.getClass()),
                Shadows.shadowOf(filter).getResultCode(), Shadows.shadowOf(filter).getResultIntent());
    }

    /** Taps the chip of the label in one of the filter grids. */
    private static void tap(Activity filter, int gridId, String label) {
        GridView grid = (GridView) filter.findViewById(gridId);
        // Matches the label against adapter items and clicks a freshly built view for that
        // position. An AssertionError naming the label is thrown when no chip has it.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(grid.getAdapter().getItem(i))) {
                grid.getAdapter().getView(i, null, grid).performClick();
                return;
            }
        }
        throw new AssertionError(label);
    }

    /** The drawable the filter icon shows: plain, or filled while a filter is set. */
    private static int icon(Activity screen, int id) {
        // Reads the resource id the background drawable was created from, which tells the plain
        // and filled icons apart.
        return Shadows.shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static int indexOf(AdapterView<?> spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Returns the position of the item equal to the text, and fails naming it when there
            // is none.
            if (item.equals(spinner.getItemAtPosition(i))) return i;
        }
        throw new AssertionError(item);
    }

    private static List<String> list(String tag, String... goods) {
        List<String> texts = new ArrayList<String>();
        // Each expected text is the tag, a space and the word, so a tag of C5x and 水果 give C5x 水果.
        for (String g : goods) texts.add(tag + " " + g);
        return texts;
    }
}
