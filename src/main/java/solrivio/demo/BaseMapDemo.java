/*
 * Shows one waybill's vehicle on a map and lets the person share where it is. onCreate wires the
 * views, a geocoder for reverse lookups and a share-URL search, then hands map setup to the
 * map-loaded callback, which receives this activity. A reverse-lookup address lands in the marker
 * popup's text. A share link is passed as plain text to LocationDemo.shareImage. The map view
 * follows the activity's pause, resume and destroy calls, and the geocoder is released on destroy.
 */
package solrivio.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.util.HttpRequestThread;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.ShareUrlResult;
import com.baidu.mapapi.search.share.ShareUrlSearch;

/**
 * 运单车辆位置与运行轨迹：extras y(纬度)、x(经度)、pdID、Name、imgUrl。地图加载后请求该运单的轨迹，
 * 点车辆标记弹出地址，点地址分享位置链接，截图按钮分享地图图片。
 */
public class BaseMapDemo extends Activity implements OnGetGeoCoderResultListener, OnGetShareUrlResultListener {
    private MapView mapView;
    BaiduMap baiduMap;
    GeoCoder geoCoder;
    ShareUrlSearch shareUrlSearch;
    BaiduMap.OnMarkerClickListener markerClickListener;
    String markerTitle;
    View popupView;
    View loadingView;
    ImageView imageView;
    private TextView addressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basemap);
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        imageView = (ImageView) findViewById(R.id.iv_userFace);
        loadingView = findViewById(R.id.loadingLy);
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("Name"));
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.snapshotBtn).setOnClickListener(new SnapshotClickListener(this));
        // 标记的弹窗，由 InfoWindow 显示，不放进界面
        popupView = LayoutInflater.from(this).inflate(R.layout.basemap_popup, null);
        // The address view is looked up inside the inflated popup, not the activity layout,
        // because the popup never joins the content view.
        addressText = (TextView) popupView.findViewById(R.id.tv_userAddress);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        shareUrlSearch = ShareUrlSearch.newInstance();
        shareUrlSearch.setOnGetShareUrlResultListener(this);
        markerClickListener = new MarkerInfoWindowListener(this);
        baiduMap.setOnMapLoadedCallback(new MapLoadedLocator(this));
    }

    // 地图加载后：设置地图并请求该运单的轨迹（司机上传的坐标，JSON 数组），由 TrackMessageHandler 画出
    void setupMap() {
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(true);
        // Without a "pdID" extra the id defaults to 0, so the request asks for waybill 0's track;
        // with pdID 57 the path ends in purchaseTrack_57.
        String url = "http://cargo-app.example/mvc/purchaseTrack_" + getIntent().getIntExtra("pdID", 0);
        new HttpRequestThread(new TrackMessageHandler(this), url, null, 1).start();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failed or null lookup is ignored: the popup keeps its previous address and the person
        // is told nothing.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            addressText.setText(result.getAddress());
        }
    }

    @Override
    public void onGetLocationShareUrlResult(ShareUrlResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            // The link goes into the share text only; the null image path makes it a text-only
            // share.
            LocationDemo.shareImage(this, "将位置分享到", "将位置分享到",
                    "您的朋友通过好运速达与您分享一个位置: " + result.getUrl(), null);
        }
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
        // The map view and the geocoder were both created for this activity's lifetime, so both
        // are released here before the superclass finishes destroying it.
        mapView.onDestroy();
        geoCoder.destroy();
        super.onDestroy();
    }
}
