/*
 * Turns a click on a marker's info window into a location share request. It hides the window and
 * asks the share search for a URL for the marker's position, using the marker title as both name
 * and snippet.
 */
package solrivio.demo;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.share.LocationShareURLOption;

class InfoWindowShareListener implements InfoWindow.OnInfoWindowClickListener {

    final Marker marker;

    /**
     * The marker listener that created this one gives access to the demo's map and share search.
     */
    final MarkerInfoWindowListener listener;

    InfoWindowShareListener(MarkerInfoWindowListener listener, Marker marker) {
        this.listener = listener;
        this.marker = marker;
    }

    @Override
    public void onInfoWindowClick() {
        listener.demo.baiduMap.hideInfoWindow();
        LocationShareURLOption option = new LocationShareURLOption()
                .location(this.marker.getPosition()).snippet(this.marker.getTitle()).name(this.marker.getTitle());
        listener.demo.shareUrlSearch.requestLocationShareUrl(option);
    }
}
