/*
 * Lets a person pick a point on a map and return its address. Map gestures, marker taps and
 * my-location taps each get their own listener built on this activity. Reverse-geocoding results
 * come back to onGetReverseGeoCodeResult, which places a single marker and opens the address
 * popup. The popup's confirm button then returns that address and point. A forward-geocoding
 * result is treated as the place of the initial address: it is handled the same way, with the map
 * zoomed to it. selectedPoint, when set, decides where the marker goes.
 */
package solrivio.demo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.common.MyApplication;
import cn.solterio.util.ViewUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 地图选点：长按、双击或点标记/我的位置得到地址，确定后返回 addr、lat、lng（RESULT_OK）。
 * 可带入初始点 lat/lng 或初始地址 addr（及所在城市 city）。
 */
public class LocationDemo extends Activity implements OnGetGeoCoderResultListener {
    private MapView mapView;
    MyApplication app;
    BaiduMap baiduMap;
    GeoCoder geoCoder;
    BitmapDescriptor currentMarker;
    MyLocationConfigeration.LocationMode locationMode = MyLocationConfigeration.LocationMode.NORMAL;
    Button modeButton;
    View popupView;
    View screenshotButton;
    LatLng selectedPoint;
    LatLng initialPoint;
    String initialAddress;
    String initialCity;
    boolean firstLocation = true;
    private TextView popupTitle;
    private TextView popupAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_demo);
        app = (MyApplication) getApplication();
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // currentMarker has not been assigned yet at this point, so this first configuration is
        // built with a null marker.
        baiduMap.setMyLocationConfigeration(new MyLocationConfigeration(locationMode, true, currentMarker));
        // Both extras must be present: with only "lat" given there is no initial point, so the 0
        // defaults never take effect.
        if (getIntent().hasExtra("lat") && getIntent().hasExtra("lng")) {
            initialPoint = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
        }
        // Either value is null when the caller passes no address or no city.
        initialAddress = getIntent().getStringExtra("addr");
        initialCity = getIntent().getStringExtra("city");

        popupView = findViewById(R.id.popupLy);
        popupTitle = (TextView) findViewById(R.id.popupTitle);
        popupAddress = (TextView) findViewById(R.id.popupAddress);
        modeButton = (Button) findViewById(R.id.modeBtn);
        modeButton.setOnClickListener(new LocationModeClickListener(this));
        ((RadioGroup) findViewById(R.id.iconGroup)).setOnCheckedChangeListener(new IconChangeListener(this));
        findViewById(R.id.locateBtn).setOnClickListener(new LastFixClickListener(this));
        screenshotButton = findViewById(R.id.screenshotBtn);
        screenshotButton.setOnClickListener(new ScreenshotClickListener(this));
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        baiduMap.setOnMapLoadedCallback(new MapLoadedCallback(this));
        baiduMap.setOnMapClickListener(new MapClickListener(this));
        baiduMap.setOnMapDoubleClickListener(new MapDoubleClickListener(this));
        baiduMap.setOnMapLongClickListener(new MapLongClickListener(this));
        baiduMap.setOnMarkerClickListener(new MarkerSelectListener(this));
        baiduMap.setOnMyLocationClickListener(new MyLocationClickListener(this));
    }

    // 兴趣点不单独处理，交给地图点击（关闭弹窗）
    boolean handlePoiClick(MapPoi poi) {
        return false;
    }

    void showAddressPopup(String title, String address, LatLng point) {
        popupTitle.setText(title);
        popupAddress.setText(address);
        popupView.setVisibility(View.VISIBLE);
        // A new confirm listener replaces the previous one on every call, so confirming always
        // returns the address and point shown last.
        findViewById(R.id.confirmBtn).setOnClickListener(new ConfirmClickListener(this, address, point));
    }

    // 在点上放一个标记（标题为地址）并弹出地址
    private void markPoint(LatLng point, String address) {
        // Clearing first removes every overlay, so at most one picked marker is on the map at a
        // time.
        baiduMap.clear();
        baiduMap.addOverlay(new MarkerOptions().position(point).title(address)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
        showAddressPopup(address, address, point);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a failed or null result only a toast appears; the marker and popup stay as they were.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        // A point already chosen wins over the geocoder's own location, so the marker stays where
        // the person picked rather than moving to the matched address.
        markPoint(selectedPoint != null ? selectedPoint : result.getLocation(), result.getAddress());
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        // The found location is kept as selectedPoint, so onGetReverseGeoCodeResult also places
        // its marker here while the value stays set.
        selectedPoint = result.getLocation();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(selectedPoint, 14.0f));
        // The marker title and popup show the address that was passed in, not the geocoder's
        // formatted one.
        markPoint(selectedPoint, initialAddress);
    }

    // 分享文字，imagePath 不为空时附带该图片
    static void shareImage(Context context, String title, String subject, String text, String imagePath) {
        // BaseMapDemo also calls this, with a null path for a text-only share.
        ViewUtil.showShare(context, title, subject, text, imagePath);
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        geoCoder.destroy();
        super.onDestroy();
    }
}
