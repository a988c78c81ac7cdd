package com.jalsavik.ttyh.activity.waybill;

import static com.jalsavik.ttyh.activity.waybill.WaybillJobsTest.next;
import static com.jalsavik.ttyh.activity.waybill.WaybillJobsTest.openFirstRow;
import static com.jalsavik.ttyh.activity.waybill.WaybillJobsTest.show;
import static com.jalsavik.ttyh.activity.waybill.WaybillJobsTest.waybillTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.jalsavik.ttyh.TestApp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.solterio.R;
import solrivio.demo.BaseMapDemo;
import stub.server.Seed;
import stub.server.TestServer;
import stub.server.WaybillSeed;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    private static BaiduMap map(Activity screen, int id) {
        return ((MapView) screen.findViewById(id)).getMap();
    }

    private static <T extends OverlayOptions> T overlay(BaiduMap map, Class<T> type) {
        for (OverlayOptions o : map.getOverlays()) {
            if (type.isInstance(o)) return type.cast(o);
        }
        return null;
    }

    private static void assertNear(double lat, double lng, LatLng p) {
        assertEquals(lat, p.latitude, 0.02);
        assertEquals(lng, p.longitude, 0.02);
    }

    /** The intent inside the share chooser the screen started last. */
    private static Intent shared(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void shipperSeesTheTruckAndItsTrackThenSharesASnapshot() {
        String shipperPhone = Seed.phone();
        int shipper = Seed.user(shipperPhone, "123456", "货主申");
        int driver = Seed.driver(Seed.phone(), "司机酉", 3, 10, 9.6, "");
        WaybillSeed.waybill(Seed.goods(shipper, "北京", "天津", "家电", 3, 10, 9.6), driver, "700", 1);
        WaybillSeed.fix(driver, 39.95, 116.35, "北京西站");
        WaybillSeed.fix(driver, 39.50, 116.80, "廊坊");
        WaybillSeed.fix(driver, 39.13, 117.20, "天津");

        TestApp.logIn(shipperPhone, "123456");
        WaybillFragment tab = waybillTab();
        show(tab, R.id.shipper, R.id.tv2);
        openFirstRow(tab).findViewById(R.id.showLocation).performClick();
        ShadowLooper.idleMainLooper();
        BaseMapDemo screen = next(tab.getActivity(), BaseMapDemo.class);
        BaiduMap map = map(screen, R.id.bmapView);
        TestServer.waitFor(() -> overlay(map, PolylineOptions.class) != null);
        assertEquals(3, overlay(map, PolylineOptions.class).getPoints().size());
        MarkerOptions truck = overlay(map, MarkerOptions.class);
        assertEquals("天津", truck.getTitle());
        assertNear(39.13, 117.20, truck.getPosition());
        assertNear(39.13, 117.20, map.getMapStatus().target);
        assertEquals("天津", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.snapshotBtn).performClick();
        ShadowLooper.idleMainLooper();
        Intent send = shared(screen);
        assertEquals("image/*", send.getType());
        File picture = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(BitmapFactory.decodeFile(picture.getPath()).getWidth() > 0);
    }

    @Test
    public void withoutUploadedFixesTheMapSaysSoAndShowsTheLastKnownPosition() {
        String shipperPhone = Seed.phone();
        int shipper = Seed.user(shipperPhone, "123456", "货主戌");
        int driver = Seed.driver(Seed.phone(), "司机亥", 3, 10, 9.6, "");
        int pd = WaybillSeed.waybill(Seed.goods(shipper, "北京", "天津", "家电", 3, 10, 9.6), driver, "700", 1);
        TestApp.logIn(shipperPhone, "123456");

        BaseMapDemo screen = Robolectric.buildActivity(BaseMapDemo.class, new Intent().putExtra("y", 39.91)
                .putExtra("x", 116.41).putExtra("pdID", pd).putExtra("Name", "车主位置")).setup().get();
        BaiduMap map = map(screen, R.id.bmapView);
        TestServer.waitFor(() -> ShadowToast.showedToast("抱歉，未能找到车子的运行轨迹数据!"));
        assertNear(39.91, 116.41, overlay(map, MarkerOptions.class).getPosition());
        assertEquals(null, overlay(map, PolylineOptions.class));
    }
}
