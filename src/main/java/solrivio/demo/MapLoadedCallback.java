/*
 * Once the map has loaded, it shows the last known fix as the my-location dot, animates to a
 * preset start point and geocodes a preset address within its city. Each of these three steps runs
 * only when its own input is present, so none, some or all may happen.
 */
package solrivio.demo;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.search.geocode.GeoCodeOption;

class MapLoadedCallback implements BaiduMap.OnMapLoadedCallback {

    final LocationDemo demo;

    MapLoadedCallback(LocationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onMapLoaded() {
        // 已有定位结果时，在地图上显示我的位置
        final BDLocation location = demo.app.locationHelper.lastLocation;
        if (location != null) {
            demo.firstLocation = false;
            // Accuracy radius and direction come from the same fix as the coordinates, so the
            // dot's circle and heading match the position.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(location.getDirection()).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            demo.baiduMap.setMyLocationData(locData);
        }
        if (demo.initialPoint != null) {
            // Centring and zoom level 14 are applied together as one animated change.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(demo.initialPoint, 14.0f);
            demo.baiduMap.animateMapStatus(u);
        }
        // A null or empty address skips the request, while initialCity is passed as it is.
        if (demo.initialAddress != null && !demo.initialAddress.isEmpty()) {
            demo.geoCoder.geocode(new GeoCodeOption().city(demo.initialCity).address(demo.initialAddress));
        }
    }
}
