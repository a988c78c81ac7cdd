/*
 * Shows a map centred on one person's position, with a marker and the street address. With Mode
 * "Shipper", the position comes from the lat/lng extras. In any other mode, it comes from repeated
 * device location fixes. Both paths request reverse geocoding, and onGetReverseGeoCodeResult
 * clears the overlays, re-marks the returned location and writes its address. currentLatLng holds
 * the latest point for the listeners built with this activity. The MapView is driven through
 * pause, resume and destroy.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solterio.R;

import cn.solterio.util.StringUtil;
import cn.solterio.util.ViewUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class ShowMapActivity extends FragmentActivity implements OnGetGeoCoderResultListener {
    BaiduMap baiduMap;
    private MapView mapView;
    /**
     * This is set in the "Shipper" branch and again on every location fix, so it always follows
     * the last point requested.
     */
    LatLng currentLatLng;
    private TextView addressText;
    /**
     * It is created in onCreate and destroyed in onDestroy. Results from it arrive in this
     * activity's callbacks.
     */
    private GeoCoder geoCoder = null;
    private LocationClient locationClient;
    /**
     * The listener is created with the activity but registered only in the non-"Shipper" branch.
     */
    private final MyLocationListener locationListener = new MyLocationListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showmap);
        mapView = (MapView) findViewById(R.id.mapView);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
        //初始化地图搜索
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        ImageView userFace = (ImageView)findViewById(R.id.iv_userFace);
        TextView userName = (TextView) findViewById(R.id.tv_userName);
        addressText = (TextView) findViewById(R.id.tv_userAddress);
        ImageView toMyLocation = (ImageView) findViewById(R.id.back_myLocation);
        TextView titleText = (TextView)findViewById(R.id.title_text);
        toMyLocation.setOnClickListener(new ShowMapLocateListener(this));

        ImageView backBtn = (ImageView)findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new ShowMapBackListener(this));

        String faceStr = getIntent().getStringExtra("imgUrl");
        String nameStr = getIntent().getStringExtra("Name");
        // An empty or missing imgUrl falls back to the default header image.
        if(!StringUtil.isEmpty(faceStr)){
            ViewUtil.loadImage(this,userFace,faceStr);
        }else{
            userFace.setImageResource(R.drawable.main_default_header);
        }
        userName.setText(nameStr);
        // The "Mode" extra must be present. Only the exact value "Shipper" shows a fixed point.
        if(getIntent().getStringExtra("Mode").equals("Shipper")){
            // Missing lat or lng extras default to 0.0.
            double latitude = getIntent().getDoubleExtra("lat",0.0);
            double longitude = getIntent().getDoubleExtra("lng",0.0);
            LatLng orderPoint = new LatLng(latitude,longitude);
            MarkerOptions orderPointMarker = new MarkerOptions().position(orderPoint)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
            baiduMap.addOverlay(orderPointMarker);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(orderPoint));
            currentLatLng = orderPoint;
            // The marker added above is replaced once the geocode result arrives, because that
            // callback clears the map and re-marks the returned location.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(orderPoint));
            titleText.setText("司机：" + nameStr + "的位置");
        }else{

            //自建定位部分
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(locationListener);
            LocationClientOption locationOption = new LocationClientOption();
            locationOption.setOpenGps(true);
            locationOption.setCoorType("bd09ll");
            locationOption.setScanSpan(1000);
            locationClient.setLocOption(locationOption);
            locationClient.start();
            titleText.setText("我的位置");
        }
    }

    @Override
    protected void onDestroy() {
        //停止定位，销毁地图
        if (locationClient != null) {
            locationClient.stop();
        }
        // The map and geocoder are released before super.onDestroy().
        mapView.onDestroy();
        //销毁地理编码检索
        geoCoder.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null or failed result shows a toast and leaves the existing overlays and address
        // untouched.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            // clear removes every overlay, including markers added by the location listener, so a
            // single marker remains after each successful result.
            baiduMap.clear();
            MarkerOptions locationPoint = new MarkerOptions().position(reverseGeoCodeResult.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
            baiduMap.addOverlay(locationPoint);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(reverseGeoCodeResult.getLocation()));
            addressText.setText(reverseGeoCodeResult.getAddress());
        }
    }

    /**
     * Each fix becomes the current point, gets a marker and recentres the map, and also starts a
     * reverse geocode for its address.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The null check on mapView guards the map calls below.
            if (location == null || mapView == null)
                return;
            // Accuracy is taken from the fix radius and direction is fixed at 100. Only the
            // latitude and longitude are read back from this object.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            LatLng locLatLng = new LatLng(locData.latitude, locData.longitude);
            currentLatLng = locLatLng;
            // Markers from successive fixes accumulate until a geocode result clears them.
            if(geoCoder != null) {
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(locLatLng));
                MarkerOptions locationPoint = new MarkerOptions().position(locLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
                baiduMap.addOverlay(locationPoint);
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(locLatLng));
            }
        }
    }

    @Override
    protected void onPause() {
        // The MapView's own lifecycle calls are forwarded from the activity's.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

}
