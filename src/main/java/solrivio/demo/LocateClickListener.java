/*
 * Moves the map camera to one fixed position whenever the attached view is clicked, using the map
 * held by the owning locator's demo.
 */
package solrivio.demo;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

class LocateClickListener implements View.OnClickListener {
    final LatLng position;
    final MapLoadedLocator owner;

    LocateClickListener(MapLoadedLocator owner, LatLng position) {
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View v) {
        // Zoom 14 matches the level used when the marker was first shown.
        this.owner.demo.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(this.position, 14.0f));
    }
}
