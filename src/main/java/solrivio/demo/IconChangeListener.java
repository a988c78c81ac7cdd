/*
 * Switches the my-location icon between the map's default and a custom marker when the radio
 * choice changes. The choice is kept on the activity so later mode changes reuse it, and the
 * location configuration is then applied again.
 */
package solrivio.demo;

import android.widget.RadioGroup;

import cn.solterio.R;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MyLocationConfigeration;

class IconChangeListener implements RadioGroup.OnCheckedChangeListener {

    final LocationDemo demo;

    IconChangeListener(LocationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.defaulticon) {
            //传入null则，恢复默认图标
            demo.currentMarker = null;
        }
        if (checkedId == R.id.customicon) {
            //修改为自定义marker
            demo.currentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_marka);
        }
        // This runs for every checked id, so an id matching neither button keeps the earlier
        // marker but still reapplies the current mode.
        MyLocationConfigeration config = new MyLocationConfigeration(demo.locationMode, true,
                demo.currentMarker);
        demo.baiduMap.setMyLocationConfigeration(config);
    }
}
