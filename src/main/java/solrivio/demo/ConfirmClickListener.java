/*
 * Handles a tap on the popup's confirm control: it hides the popup, puts the chosen address,
 * latitude and longitude into the activity's own intent as a successful result, and closes the
 * activity.
 */
package solrivio.demo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

class ConfirmClickListener implements View.OnClickListener{

    final String address;
    final LatLng point;
    final LocationDemo demo;

    ConfirmClickListener(LocationDemo demo, String address, LatLng point) {
        this.demo = demo;
        this.address = address;
        this.point = point;
    }

    @Override
    public void onClick(View v) {
        demo.popupView.setVisibility(View.GONE);
        Intent intent = demo.getIntent();
        // The result keys are "addr", "lat" and "lng", and whatever reads this result must use the
        // same names.
        intent.putExtra("addr", address);
        intent.putExtra("lat", this.point.latitude);
        intent.putExtra("lng", this.point.longitude);
        demo.setResult(Activity.RESULT_OK, intent);
        demo.finish();
    }
}
