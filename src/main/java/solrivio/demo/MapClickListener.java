/*
 * Closes the info window and the address popup when empty map space is tapped. It passes POI taps
 * to the activity, and the activity's return value tells the map whether the tap was used.
 */
package solrivio.demo;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener {

    final LocationDemo demo;

    MapClickListener(LocationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onMapClick(LatLng point) {
        demo.baiduMap.hideInfoWindow();
        demo.popupView.setVisibility(View.GONE);
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        return demo.handlePoiClick(poi);
    }
}
