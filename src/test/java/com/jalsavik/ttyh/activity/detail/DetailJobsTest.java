package com.jalsavik.ttyh.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.activity.ShowPicActivity;
import cn.solterio.common.AppConstants;

import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.TestApp;
import com.jalsavik.ttyh.activity.CallActivity;
import com.jalsavik.ttyh.activity.waybill.InitWayBill;
import com.jalsavik.ttyh.util.LoginManager;

import java.util.List;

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
public class DetailJobsTest {

    /** Taps the row of the home list whose data holds the text; returns the screen it starts. */
    static Intent tapHomeRow(String text, boolean trucks) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.listview);
        if (trucks) {
            TestServer.waitFor(() -> list.getAdapter() != null);
            main.findViewById(R.id.roleTypeToggleBtn).performClick(); // 正在找车
        }
        int[] at = {-1};
        TestServer.waitFor(() -> (at[0] = find(list, text)) >= 0);
        list.performItemClick(null, at[0], 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clearNextStartedActivities(); // the launch image the main screen opened
        return next;
    }

    static int find(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && item.toString().contains(text)) return i;
        }
        return -1;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void goodsDetailShowsTheGoodsTheOwnerAndPhotosAndCalls() {
        LoginManager.logout(RuntimeEnvironment.getApplication());
        String phone = Seed.phone();
        int owner = Seed.user(phone, "123456", "赵货主");
        List<String> photos = PeopleSeed.album(owner, "a", "b");
        String description = "钢材三十吨 " + phone;
        Seed.goods(owner, "河北 石家庄市", "山东 济南市", description, 2, 30, 9.6);

        Intent open = tapHomeRow(description, false);
        assertEquals(GoodsDetailActivity.class.getName(), open.getComponent().getClassName());
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        assertEquals(description, text(detail, R.id.tv_productDescription));
        assertEquals("赵货主", text(detail, R.id.tv_userName));
        assertTrue(text(detail, R.id.fromCity), text(detail, R.id.fromCity).contains("石家庄"));
        assertTrue(text(detail, R.id.toCity).contains("济南"));

        TestServer.waitFor(() -> "1/2".equals(text(detail, R.id.indicator)));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowPicActivity.class.getName(), full.getComponent().getClassName());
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
        int driver = Seed.driver(phone, "钱师傅", 3, 12.5, 9.6, "常跑京津冀 " + phone);
        PeopleSeed.album(driver, "truck1", "truck2", "truck3");

        Intent open = tapHomeRow("常跑京津冀 " + phone, true);
        assertEquals(CarDetailActivity.class.getName(), open.getComponent().getClassName());
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, open).setup().get();
        assertEquals("京A" + phone.substring(7), text(detail, R.id.car_detail_plate_num_tv));
        assertEquals(AppConstants.vehicleTypes[2], text(detail, R.id.tv_truckType));
        assertTrue(text(detail, R.id.tv_truckLength), text(detail, R.id.tv_truckLength).contains("9.6"));
        assertTrue(text(detail, R.id.tv_loadLimit), text(detail, R.id.tv_loadLimit).contains("12.5"));
        assertEquals("常跑京津冀 " + phone, text(detail, R.id.tv_driverShuoShuo));
        TestServer.waitFor(() -> "1/3".equals(text(detail, R.id.indicator)));

        detail.findViewById(R.id.new_waybill).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        String me = Seed.phone();
        Seed.user(me, "123456", "孙货主");
        TestApp.logIn(me, "123456");
        detail.findViewById(R.id.new_waybill).performClick();
        Intent waybill = shadowOf(detail).getNextStartedActivity();
        assertEquals(InitWayBill.class.getName(), waybill.getComponent().getClassName());
        assertTrue(waybill.getStringExtra("truckInfo").contains(phone));
    }
}
