/*
 * On a long press, stores the pressed point as the activity's selected point, then starts a
 * reverse geocode of that point, just as a double tap does.
 */
package solrivio.demo;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

class MapLongClickListener implements BaiduMap.OnMapLongClickListener {

    final LocationDemo demo;

    MapLongClickListener(LocationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onMapLongClick(LatLng point) {
        demo.selectedPoint = point;
        demo.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(demo.selectedPoint));
    }
}
