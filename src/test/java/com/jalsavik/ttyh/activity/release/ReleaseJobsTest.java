/*
 * Exercises releasing goods and publishing a car source under Robolectric, with Geocoder lookups
 * failing at once through OfflineGeocoder. Each flow checks what the stub server stored through
 * ReleaseCheck and what a second logged-in user later sees on Home or in search. home() writes the
 * role preference before building MainActivity, so the new Home starts in that role. shown()
 * returns the newest dialog of a type that is still open, for the type list and the date and time
 * pickers. ReleaseGoodsActivity moves through its steps on one screen, and the main looper is
 * idled after each step so its posted updates land before the next assertion.
 */
package com.jalsavik.ttyh.activity.release;

import static com.jalsavik.ttyh.Screens.next;
import static com.jalsavik.ttyh.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.Screens;
import com.jalsavik.ttyh.TestApp;
import com.jalsavik.ttyh.activity.search.SelectGoodsActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solterio.R;
import stub.server.ReleaseCheck;
import stub.server.Seed;
import stub.server.TestServer;

/** Releasing goods in three steps and publishing a car source, logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OfflineGeocoder.class)
public class ReleaseJobsTest {

    /** Home on a phone whose user last chose the role 找货 (lookingForGoods) or 找车. */
    private static MainActivity home(boolean lookingForGoods) {
        // commit() writes the preference synchronously, so the value is in place before the
        // activity below is built and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("WHICH_PAGE", Context.MODE_PRIVATE).edit()
                .putBoolean("TRUCK_PRODUCT_PAGE", lookingForGoods).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static <T extends Dialog> T shown(Class<T> kind) {
        // Walks the shown dialogs from newest to oldest and skips any already dismissed, so an
        // earlier picker of the same type is never returned.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (kind.isInstance(d) && d.isShowing()) return kind.cast(d);
        }
        // Fails the test, naming the dialog type, when none of that type is open.
        throw new AssertionError(kind.getSimpleName());
    }

    @Test
    public void releaseGoodsInThreeSteps() {
        TestServer.store();
        // The tag makes the goods text unique to this run, so the later Home and search checks
        // find exactly this release.
        String phone = Seed.phone(), tag = "E1" + phone.substring(5);
        int shipper = Seed.user(phone, "123456", "陈货主");
        TestApp.logIn(phone, "123456");
        MainActivity main = home(false);
        main.findViewById(R.id.goodsSource).performClick();
        ReleaseGoodsActivity release = next(main, ReleaseGoodsActivity.class);

        // step 1: the goods in free text, weight, length and truck type picked out of it
        release.findViewById(R.id.release_goods_one_next).performClick();
        // An empty description is refused with a toast and the screen stays on step 1.
        assertEquals("货源详情不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.goods_information_edit)).setText(tag + " 深圳到上海 钢材15吨 9米6高栏");
        // Typing the text fills the fields at once. From the text, 钢材15吨 gives weight 15.0, 9米6
        // gives length 9.6 and 高栏 gives the truck type.
        assertEquals("15.0", text(release, R.id.carWeight));
        assertEquals("9.6", text(release, R.id.carLength));
        assertEquals("高栏", text(release, R.id.carType));
        release.findViewById(R.id.car_type_ly).performClick();
        AlertDialog types = shown(AlertDialog.class);
        // List position 2 is 平板. It is saved as type index 3, as the stored record below and the
        // carTypeIndex check in a later test show.
        Shadows.shadowOf(types).clickOnItem(2);
        assertEquals("平板", text(release, R.id.carType));
        release.findViewById(R.id.release_goods_one_next).performClick();
        Shadows.shadowOf(release.getMainLooper()).idle();

        // step 2: origin (from the text) and departure time
        assertEquals("深圳市", ((Spinner) release.findViewById(R.id.release_goods_province)).getSelectedItem());
        ((EditText) release.findViewById(R.id.send_goods_address)).setText("南山区科技园");
        release.findViewById(R.id.selectTime).performClick();
        DatePickerDialog date = shown(DatePickerDialog.class);
        // DatePicker months count from zero, so month 4 appears as 05 in the field. Confirming the
        // date opens the time picker after the looper is idled.
        date.updateDate(2031, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(release.getMainLooper()).idle();
        TimePickerDialog time = shown(TimePickerDialog.class);
        time.updateTime(8, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(release.getMainLooper()).idle();
        assertEquals("2031年05月06日 08:30", text(release, R.id.selectTime));
        release.findViewById(R.id.release_goods_two_next).performClick();
        Shadows.shadowOf(release.getMainLooper()).idle();

        // step 3: destination (from the text), arrival, publish; a second tap while sending
        assertEquals("上海市", ((Spinner) release.findViewById(R.id.release_goods_province)).getSelectedItem());
        ((EditText) release.findViewById(R.id.accept_goods_address_edit)).setText("浦东新区张江");
        // The second tap comes while the first submission is still being sent, and it is refused
        // with a toast rather than sending twice.
        release.findViewById(R.id.release_goods_two_next).performClick();
        release.findViewById(R.id.release_goods_two_next).performClick();
        assertEquals("正在提交,不可重复提交！", ShadowToast.getTextOfLatestToast());
        TestServer.waitFor(release::isFinishing);
        assertEquals("发布完成!", ShadowToast.getTextOfLatestToast());

        // The stored record joins origin, origin address, destination, destination address, type
        // index, weight, length and departure time with bars.
        assertEquals("广东 深圳市|南山区科技园|上海 上海市|浦东新区张江|3|15.0|9.6|2031-05-06 08:30",
                ReleaseCheck.goods(shipper, tag));

        // another user sees it on Home and in the goods search
        String other = Seed.phone();
        Seed.user(other, "123456", "林司机");
        TestApp.logIn(other, "123456");
        // A second user in the 找货 role (goods) sees the new goods on Home once the list loads.
        main = home(true);
        String goods = tag + " 深圳到上海 钢材15吨 9米6高栏";
        ListView homeList = (ListView) main.findViewById(R.id.listview);
        TestServer.waitFor(() -> Screens.shown(homeList, R.id.tv_productDescription).contains(goods));
        int row = Screens.shown(homeList, R.id.tv_productDescription).indexOf(goods);
        assertEquals("未知", Screens.shown(homeList, R.id.tv_lastPlace).get(row)); // released without coordinates
        main.findViewById(R.id.main_head_searchcar).performClick();
        SelectGoodsActivity search = next(main, SelectGoodsActivity.class);
        // The search box is clicked before typing, as in the search tests, so the search button is
        // shown.
        search.findViewById(R.id.editText).performClick();
        ((EditText) search.findViewById(R.id.editText)).setText(tag);
        search.findViewById(R.id.searchBtn).performClick();
        ListView results = (ListView) search.findViewById(android.R.id.list); // the pull-to-refresh list
        // Exactly one result is expected, since the tag occurs only in this release.
        TestServer.waitFor(() -> Screens.shown(results, R.id.tv_productDescription).equals(Collections.singletonList(goods)));
    }

    @Test
    public void publishCarSourceAsDriver() {
        TestServer.store();
        String phone = Seed.phone(), tag = "E2" + phone.substring(5);
        int driver = Seed.user(phone, "123456", "何师傅"); // a first-time driver: no truck yet
        TestApp.logIn(phone, "123456");
        MainActivity main = home(true);
        // Before any memo exists, the car-source entry on Home shows this placeholder.
        assertEquals("尚未发布车源", text(main, R.id.carSource));
        main.findViewById(R.id.carSource).performClick();
        NewCarSourceActivity publish = next(main, NewCarSourceActivity.class);
        EditText memo = (EditText) publish.findViewById(R.id.car_source_edit);
        assertEquals("", memo.getText().toString());
        // The memo contains spaces and a line break. What is sent and shown has all of them
        // removed: the tag, a space, 深圳回程, a newline, a space and 高栏9米6 become the tag joined
        // directly to 深圳回程高栏9米6.
        memo.setText(tag + " 深圳回程\n 高栏9米6");
        publish.findViewById(R.id.issue_btn).performClick();
        TestServer.waitFor(publish::isFinishing);
        assertEquals("车源发布成功！", ShadowToast.getTextOfLatestToast());
        String sent = tag + "深圳回程高栏9米6";
        assertEquals(sent, ReleaseCheck.memo(driver));
        // Home's car-source entry is updated in place with the sent memo.
        assertEquals(sent, text(main, R.id.carSource));
        main.findViewById(R.id.carSource).performClick(); // opened again, the box holds the memo
        assertEquals(sent, text(next(main, NewCarSourceActivity.class), R.id.car_source_edit));

        // a shipper's Home lists the truck with its new memo
        String other = Seed.phone();
        Seed.user(other, "123456", "罗货主");
        TestApp.logIn(other, "123456");
        // home(false) puts the shipper in the 找车 role, whose Home list shows trucks with their
        // memos.
        ListView trucks = (ListView) home(false).findViewById(R.id.listview);
        TestServer.waitFor(() -> Screens.shown(trucks, R.id.tv_driverShuoShuo).contains(sent));
    }

    @Test
    public void goodsTextGivesWeightInKilogramsAndLengthBeforeATruckWord() {
        ReleaseGoodsActivity release = Robolectric.buildActivity(ReleaseGoodsActivity.class).setup().get();
        ((EditText) release.findViewById(R.id.goods_information_edit)).setText("家电800公斤 要13平板");
        assertEquals("0.8", text(release, R.id.carWeight));
        assertEquals("13.0", text(release, R.id.carLength));
        assertEquals("平板", text(release, R.id.carType));
    }

    @Test
    public void aBlankWeightStillSavesTheLengthAndTheChosenTruckType() {
        ReleaseGoodsActivity release = Robolectric.buildActivity(ReleaseGoodsActivity.class).setup().get();
        ((EditText) release.findViewById(R.id.goods_information_edit)).setText("深圳到上海 钢材 9米6");
        ((EditText) release.findViewById(R.id.carWeight)).setText("");
        release.findViewById(R.id.car_type_ly).performClick();
        Shadows.shadowOf(shown(AlertDialog.class)).clickOnItem(2);
        release.findViewById(R.id.release_goods_one_next).performClick();
        // Even with no weight, leaving step 1 stores the parsed length and the type chosen from
        // the list in goodsInfo.
        assertEquals(9.6f, release.goodsInfo.length, 0);
        assertEquals(3, release.goodsInfo.carTypeIndex);
    }

    /** Taps the step's time field; sets the date unless dateCancelled, then the time. */
    private static void pickTime(ReleaseGoodsActivity release, boolean dateCancelled, int hour, int minute) {
        release.findViewById(R.id.selectTime).performClick();
        DatePickerDialog date = shown(DatePickerDialog.class);
        // Cancelling the date picker still leads to the time picker, so only the time changes.
        if (dateCancelled) {
            date.cancel();
        } else {
            date.updateDate(2031, 4, 6);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Each confirm posts work to the main looper, so it is idled before the next picker is
        // looked up and after the last one.
        Shadows.shadowOf(release.getMainLooper()).idle();
        TimePickerDialog time = shown(TimePickerDialog.class);
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(release.getMainLooper()).idle();
    }

    @Test
    public void aNewTimeWithTheDateDialogCancelledKeepsTheDateOfTheField() {
        ReleaseGoodsActivity release = Robolectric.buildActivity(ReleaseGoodsActivity.class).setup().get();
        ((EditText) release.findViewById(R.id.goods_information_edit)).setText("深圳到上海 钢材15吨 9米6高栏");
        release.findViewById(R.id.release_goods_one_next).performClick();
        Shadows.shadowOf(release.getMainLooper()).idle();
        // Steps 2 and 3 reuse the same selectTime field. Each sets a full date and 08:30, then
        // cancels the date and picks 09:15, so the field keeps its date and goodsInfo gets the new
        // time for departure or arrival.
        for (int step = 2; step <= 3; step++) { // departure, then arrival
            pickTime(release, false, 8, 30);
            pickTime(release, true, 9, 15);
            assertEquals("2031年05月06日 09:15", text(release, R.id.selectTime));
            assertEquals("2031-05-06 09:15", step == 2 ? release.goodsInfo.departureTime : release.goodsInfo.arrivalTime);
            // Only step 2 moves on. After step 3 the loop ends without publishing.
            if (step == 2) {
                release.findViewById(R.id.release_goods_two_next).performClick();
                Shadows.shadowOf(release.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void anEmptyCarSourceIsRefusedAndTheScreenStays() {
        TestServer.store();
        String phone = Seed.phone();
        // The driver is seeded with an empty memo, so nothing is pre-filled when the screen opens.
        Seed.driver(phone, "韩师傅", 4, 15, 9.6, "");
        TestApp.logIn(phone, "123456");
        NewCarSourceActivity publish = Robolectric.buildActivity(NewCarSourceActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.car_source_edit)).setText("  \n ");
        publish.findViewById(R.id.issue_btn).performClick();
        // The button is disabled right after the tap and re-enabled once the refusal is shown, and
        // the screen stays open.
        assertFalse(publish.findViewById(R.id.issue_btn).isEnabled());
        TestServer.waitFor(() -> publish.findViewById(R.id.issue_btn).isEnabled());
        assertEquals("请输入车源信息", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }
}
