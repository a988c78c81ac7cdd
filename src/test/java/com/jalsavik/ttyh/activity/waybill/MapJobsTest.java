/*
 * Drives the app's map screens under Robolectric against a stub server that each test seeds
 * itself: the truck-position screen reached from a waybill row, the place picker, the position
 * screen and the periodic location upload. A test seeds users, goods, waybills and fixes through
 * Seed and WaybillSeed, logs in, then builds or reaches a screen. Replies arrive asynchronously,
 * so every test polls with TestServer.waitFor until overlays or a toast appear before it asserts
 * anything. The private helpers return the first overlay of a given options type, compare
 * coordinates within a tolerance, unwrap the share chooser and synthesise touches relative to the
 * map's centre; touches need the map view already laid out.
 */
package com.jalsavik.ttyh.activity.waybill;

import static com.jalsavik.ttyh.Screens.next;
import static com.jalsavik.ttyh.Screens.text;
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.jalsavik.ttyh.TestApp;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.solterio.R;
import solrivio.demo.BaseMapDemo;
import solrivio.demo.LocationDemo;
import stub.server.Seed;
import stub.server.TestServer;
import stub.server.WaybillSeed;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    /**
     * Casts the found view to MapView, so the id must name a MapView on that screen or the cast
     * fails.
     */
    private static BaiduMap map(Activity screen, int id) {
        return ((MapView) screen.findViewById(id)).getMap();
    }

    /** The truck-position map of waybill pd, as the waybill row opens it, last known at 39.91, 116.41. */
    private static BaseMapDemo truckPosition(int pd) {
        // setup() takes the activity through create, start and resume before returning it, so
        // callers only have to wait for what the screen loads from the server.
        return Robolectric.buildActivity(BaseMapDemo.class, new Intent().putExtra("y", 39.91)
                .putExtra("x", 116.41).putExtra("pdID", pd).putExtra("Name", "车主位置")).setup().get();
    }

    /**
     * Returns the first overlay in the map's list that is of the requested type, or null when
     * there is none. Tests that check for absence rely on that null, and when several overlays
     * share a type only the first one counts.
     */
    private static <T extends OverlayOptions> T overlay(BaiduMap map, Class<T> type) {
        for (OverlayOptions o : map.getOverlays()) {
            if (type.isInstance(o)) return type.cast(o);
        }
        return null;
    }

    private static void assertNear(double lat, double lng, LatLng p) {
        // The tolerance is 0.02 degrees each way, so an expected 39.13 accepts anything from 39.11
        // to 39.15.
        assertEquals(lat, p.latitude, 0.02);
        assertEquals(lng, p.longitude, 0.02);
    }

    /** The intent inside the share chooser the screen started last. */
    private static Intent shared(Activity screen) {
        // Consumes the next started activity from the shadow's queue, so a second call sees the
        // activity after it. The call fails unless that activity is a chooser wrapping a SEND
        // intent.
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
        // The fixes are seeded in order, and the last one is where the truck marker, the camera
        // target and the toast text are expected to land.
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
        // The track arrives asynchronously, so the test polls for the polyline before any
        // assertion; one point per seeded fix gives 3.
        TestServer.waitFor(() -> overlay(map, PolylineOptions.class) != null);
        assertEquals(3, overlay(map, PolylineOptions.class).getPoints().size());
        MarkerOptions truck = overlay(map, MarkerOptions.class);
        assertEquals("天津", truck.getTitle());
        assertNear(39.13, 117.20, truck.getPosition());
        assertNear(39.13, 117.20, map.getMapStatus().target);
        assertEquals("天津", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.snapshotBtn).performClick();
        // Drains the main looper's pending tasks so that the share has been started before the
        // chooser is read.
        ShadowLooper.idleMainLooper();
        Intent send = shared(screen);
        assertEquals("image/*", send.getType());
        // Reads the shared picture back from the stream URI's path. A file that won't decode
        // yields a null bitmap and fails the test at getWidth.
        File picture = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(BitmapFactory.decodeFile(picture.getPath()).getWidth() > 0);
    }

    @Test
    public void aLastFixWithoutAPositionPlacesNoTruckMarker() {
        String shipperPhone = Seed.phone();
        int shipper = Seed.user(shipperPhone, "123456", "货主未");
        int driver = Seed.driver(Seed.phone(), "司机午", 3, 10, 9.6, "");
        int pd = WaybillSeed.waybill(Seed.goods(shipper, "北京", "天津", "家电", 3, 10, 9.6), driver, "700", 1);
        WaybillSeed.fix(driver, 39.95, 116.35, "北京西站");
        WaybillSeed.fix(driver, 39.13, 117.20, "天津");
        // The last fix sits at 0,0. The screen is expected to leave it out: the polyline keeps
        // only the two real fixes and no truck marker is placed.
        WaybillSeed.fix(driver, 0, 0, "定位失败");
        TestApp.logIn(shipperPhone, "123456");

        BaiduMap map = map(truckPosition(pd), R.id.bmapView);
        TestServer.waitFor(() -> overlay(map, PolylineOptions.class) != null);
        assertEquals(2, overlay(map, PolylineOptions.class).getPoints().size());
        assertEquals(null, overlay(map, MarkerOptions.class));
    }

    @Test
    public void withoutUploadedFixesTheMapSaysSoAndShowsTheLastKnownPosition() {
        String shipperPhone = Seed.phone();
        int shipper = Seed.user(shipperPhone, "123456", "货主戌");
        int driver = Seed.driver(Seed.phone(), "司机亥", 3, 10, 9.6, "");
        int pd = WaybillSeed.waybill(Seed.goods(shipper, "北京", "天津", "家电", 3, 10, 9.6), driver, "700", 1);
        TestApp.logIn(shipperPhone, "123456");

        BaiduMap map = map(truckPosition(pd), R.id.bmapView);
        // No fixes are seeded, so the test waits for the no-track toast and then expects the
        // marker at 39.91, 116.41, the position truckPosition passes in.
        TestServer.waitFor(() -> ShadowToast.showedToast("抱歉，未能找到车子的运行轨迹数据!"));
        assertNear(39.91, 116.41, overlay(map, MarkerOptions.class).getPosition());
        assertEquals(null, overlay(map, PolylineOptions.class));
    }

    /** A finger down and up again at the offset from the map's centre, held for the time given. */
    private static void touch(View map, float dx, float dy, long holdMillis) {
        // The map must already have a size. The touch point is its centre plus the offset; for
        // example, an offset of 100, 100 on a 320 by 480 view lands at 260, 340.
        assertTrue(map.getWidth() > 0);
        float x = map.getWidth() / 2f + dx, y = map.getHeight() / 2f + dy;
        // The down and up times come from SystemClock, which the shadow looper's idle advances, so
        // the up event is stamped after the hold.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing by the hold lets a long hold pass the long-press timeout while the finger is
        // still down.
        ShadowLooper.idleMainLooper(holdMillis, TimeUnit.MILLISECONDS);
        t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // a single tap is known as such once no second one follows
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 10, TimeUnit.MILLISECONDS);
    }

    private static void tapCentre(View map) {
        // A 50 ms hold stays under the long-press timeout, so the map sees a tap rather than a
        // long press.
        touch(map, 0, 0, 50);
    }

    @Test
    public void sharesTheTrucksPlaceAsALinkAndAPickedPlaceAsAPicture() {
        TestServer.store();
        // With waybill 0 no fixes exist, so the screen shows only the position from the intent and
        // raises the no-track toast.
        BaseMapDemo truck = truckPosition(0);
        TestServer.waitFor(() -> ShadowToast.showedToast("抱歉，未能找到车子的运行轨迹数据!"));
        tapCentre(truck.findViewById(R.id.bmapView)); // the truck's marker opens its window
        tapCentre(truck.findViewById(R.id.bmapView)); // the window shares the place
        Intent send = shared(truck);
        assertEquals("text/plain", send.getType());
        // The truck's place is shared as text that holds a geo URI of the intent's coordinates.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("geo:39.91,116.41"));

        // The picker, built without extras, shares its screenshot as an image stream whose file
        // must not be empty.
        LocationDemo picker = Robolectric.buildActivity(LocationDemo.class).setup().get();
        picker.findViewById(R.id.screenshotBtn).performClick();
        ShadowLooper.idleMainLooper();
        send = shared(picker);
        assertEquals("image/*", send.getType());
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void pickingAPlaceReturnsItsAddressAndPosition() {
        LocationDemo picker = Robolectric.buildActivity(LocationDemo.class,
                new Intent().putExtra("lat", 31.23).putExtra("lng", 121.47)).setup().get();
        ShadowLooper.idleMainLooper();
        View map = picker.findViewById(R.id.bmapView);
        View popup = picker.findViewById(R.id.popupLy);
        // The hold runs 100 ms past the long-press timeout so the map registers a long press at
        // the start point 31.23, 121.47, which opens the popup with that place's address.
        touch(map, 0, 0, ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("上海市黄浦区", ((TextView) picker.findViewById(R.id.popupAddress)).getText().toString());
        touch(map, 100, 100, 50); // off the marker: the popup closes
        assertEquals(View.GONE, popup.getVisibility());
        tapCentre(map); // the marker of the picked place
        assertEquals(View.VISIBLE, popup.getVisibility());

        // Confirming finishes the picker with RESULT_OK and returns addr, lat and lng; the
        // coordinates are compared within 0.001.
        picker.findViewById(R.id.confirmBtn).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("上海市黄浦区", picked.getStringExtra("addr"));
        assertEquals(31.23, picked.getDoubleExtra("lat", 0), 0.001);
        assertEquals(121.47, picked.getDoubleExtra("lng", 0), 0.001);
    }

    @Test
    public void positionScreenShowsTheGivenPointOrTheDevicesOwn() {
        // In Shipper mode the screen shows the lat and lng it is given, titled with the Name
        // extra.
        ShowMapActivity driver = Robolectric.buildActivity(ShowMapActivity.class, new Intent().putExtra("Mode", "Shipper")
                .putExtra("lat", 30.60).putExtra("lng", 114.31).putExtra("Name", "司机甲")).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("司机：司机甲的位置", text(driver, R.id.title_text));
        assertEquals("湖北省武汉市江岸区", text(driver, R.id.tv_userAddress));
        assertNear(30.60, 114.31, overlay(map(driver, R.id.mapView), MarkerOptions.class).getPosition());

        // The stub.location property sets the device's own position for the Trucker mode. It is
        // cleared in finally so later tests in the same JVM don't inherit it.
        System.setProperty("stub.location", "22.55,114.06");
        try {
            ShowMapActivity own = Robolectric.buildActivity(ShowMapActivity.class,
                    new Intent().putExtra("Mode", "Trucker").putExtra("Name", "我")).setup().get();
            ShadowLooper.idleMainLooper();
            assertEquals("我的位置", text(own, R.id.title_text));
            assertEquals("广东省深圳市福田区", text(own, R.id.tv_userAddress));
            assertNear(22.55, 114.06, map(own, R.id.mapView).getMapStatus().target);
        } finally {
            System.clearProperty("stub.location");
        }
    }

    @Test
    public void theOwnPositionScreenStopsLocatingWhenClosed() {
        org.robolectric.android.controller.ActivityController<ShowMapActivity> own = Robolectric.buildActivity(
                ShowMapActivity.class, new Intent().putExtra("Mode", "Trucker").putExtra("Name", "我")).setup();
        ShadowLooper.idleMainLooper();
        BaiduMap map = map(own.get(), R.id.mapView);
        assertTrue(map.getOverlays().size() > 0);
        // The screen is destroyed and its map cleared. Any overlay that appears afterwards would
        // have to come from a fix delivered after destroy.
        own.pause().stop().destroy();
        map.clear();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the fixes of three seconds, once a second
        assertEquals(0, map.getOverlays().size());
    }

    @Test
    public void aLoggedInDevicesFixesReachTheServersCoordinateLog() {
        String phone = Seed.phone();
        int driver = Seed.driver(phone, "司机乙", 3, 10, 9.6, "");
        // The upload is expected only after login. The stub position is set afterwards, so the
        // logged fix must come from a later locate.
        TestApp.logIn(phone, "123456");
        System.setProperty("stub.location", "30.66,104.09");
        try {
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS); // the device locates once a minute
            // Polls the server's coordinate log for this driver until the stub position shows up.
            TestServer.waitFor(() -> WaybillSeed.fixes(driver).contains("30.66,104.09"));
        } finally {
            System.clearProperty("stub.location");
        }
    }
}
