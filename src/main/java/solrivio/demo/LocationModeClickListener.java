/*
 * Cycles the location mode on each button press, from normal to following to compass and back to
 * normal. It updates the button label and reapplies the configuration with the current marker.
 */
package solrivio.demo;

import android.view.View;

import com.baidu.mapapi.map.MyLocationConfigeration;

class LocationModeClickListener implements View.OnClickListener {

    final LocationDemo demo;

    LocationModeClickListener(LocationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onClick(View v) {
        // The label names the mode just set, so NORMAL becomes FOLLOWING with the label 跟随. Any
        // other mode is left unchanged, but the configuration below is still reapplied.
        switch (demo.locationMode) {
            case NORMAL:
                demo.modeButton.setText("跟随");
                demo.locationMode = MyLocationConfigeration.LocationMode.FOLLOWING;
                break;
            case COMPASS:
                demo.modeButton.setText("普通");
                demo.locationMode = MyLocationConfigeration.LocationMode.NORMAL;
                break;
            case FOLLOWING:
                demo.modeButton.setText("罗盘");
                demo.locationMode = MyLocationConfigeration.LocationMode.COMPASS;
                break;
            default:
                break;
        }
        MyLocationConfigeration config = new MyLocationConfigeration(demo.locationMode, true,
                demo.currentMarker);
        demo.baiduMap.setMyLocationConfigeration(config);

    }
}
