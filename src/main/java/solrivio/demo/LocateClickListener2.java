package solrivio.demo;

import android.view.View;

import cn.solterio.common.MyApplication;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * Centres the map on the last known fix at zoom 14.
 */
class LocateClickListener2 implements View.OnClickListener {

    final LocationDemo demo;

    LocateClickListener2(LocationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onClick(View v) {
        final BDLocation location = ((MyApplication) demo.getApplication()).locationHelper.lastLocation;
        // Without a fix yet, the tap does nothing.
        if (location != null) {
            LatLng location2 = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(location2, 14.0f);
            demo.baiduMap.animateMapStatus(u);
        }
    }
}
