/*
 * On a tap of the my-location dot, gets the current location from the application's location
 * helper and shows the address popup there, using the address string for both text arguments.
 */
package solrivio.demo;

import cn.solterio.common.MyApplication;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

class MyLocationClickListener implements BaiduMap.OnMyLocationClickListener {

    final LocationDemo demo;

    MyLocationClickListener(LocationDemo demo) {
        this.demo = demo;
    }

    @Override
    public boolean onMyLocationClick() {
        BDLocation location = ((MyApplication)demo.getApplication()).locationHelper.getLocation();
        // With no location, no popup appears and returning false leaves the tap unused.
        if (location == null) {
            return false;
        }

        final LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        final String address = location.getAddrStr();
        demo.showAddressPopup(address, address, point);

        return true;
    }

}
