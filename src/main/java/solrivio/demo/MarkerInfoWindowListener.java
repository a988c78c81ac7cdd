/*
 * Opens an info window at a tapped marker, using the demo's shared popup view sized to wrap its
 * content. A click on that window is wired to share the marker's location.
 */
package solrivio.demo;

import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

class MarkerInfoWindowListener implements BaiduMap.OnMarkerClickListener {

    final BaseMapDemo demo;

    MarkerInfoWindowListener(BaseMapDemo demo) {
        this.demo = demo;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        final LatLng latlng = marker.getPosition();
        // Each tap makes a new share listener bound to this marker, so the window always shares
        // the marker that opened it.
        InfoWindow.OnInfoWindowClickListener listener = new InfoWindowShareListener(this, marker);
        demo.popupView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        InfoWindow infoWindow = new InfoWindow(demo.popupView, latlng, listener);
        demo.baiduMap.showInfoWindow(infoWindow);
        // Returning true marks the tap as handled here.
        return true;
    }


}
