/*
 * On a marker tap, shows the activity's address popup at the marker's position, passing the marker
 * title as both text arguments, and uses up the tap by returning true.
 */
package solrivio.demo;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MarkerSelectListener implements BaiduMap.OnMarkerClickListener {
    final LocationDemo demo;

    MarkerSelectListener(LocationDemo demo) {
        this.demo = demo;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        demo.showAddressPopup(marker.getTitle(), marker.getTitle(), marker.getPosition());
        return true;
    }
}
