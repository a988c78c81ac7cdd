/*
 * On a double tap, stores the tapped point as the activity's selected point, then starts a reverse
 * geocode of that same point, so the stored point and the request always match.
 */
package solrivio.demo;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

class MapDoubleClickListener implements BaiduMap.OnMapDoubleClickListener {

    final LocationDemo demo;

    MapDoubleClickListener(LocationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onMapDoubleClick(LatLng point) {
        demo.selectedPoint = point;
        demo.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(demo.selectedPoint));
    }
}
