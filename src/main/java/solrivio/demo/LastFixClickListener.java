/*
 * Handles LocationDemo's locate button. It reads the last fix kept by the application's location
 * helper and animates LocationDemo's map to that point.
 */
package solrivio.demo;

import android.view.View;

import cn.solterio.common.MyApplication;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * Centres the map on the last known fix at zoom 14.
 */
class LastFixClickListener implements View.OnClickListener {

    final LocationDemo demo;

    LastFixClickListener(LocationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onClick(View v) {
        // The fix is read at tap time, so each tap uses whatever the helper received last.
        final BDLocation location = ((MyApplication) demo.getApplication()).locationHelper.lastLocation;
        // Without a fix yet, the tap does nothing.
        if (location != null) {
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            demo.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 14.0f));
        }
    }
}
