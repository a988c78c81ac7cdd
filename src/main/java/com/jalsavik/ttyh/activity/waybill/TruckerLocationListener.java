/*
 * Click handler that broadcasts a ChcekTruckerPosition intent in Trucker mode. It carries the
 * image URL, the label 我的位置 and the activity's pdId. While the waybill status is below 3, it also
 * carries the device's last location, taken from the application's locationHelper.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.Intent;
import android.view.View;

import cn.solterio.common.MyApplication;

import com.baidu.location.BDLocation;

class TruckerLocationListener implements View.OnClickListener {

	final WayBillWaitConfirmationActivity activity;

	final String imageUrl;

	TruckerLocationListener(WayBillWaitConfirmationActivity activity,
			String imageUrl) {
		this.activity = activity;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent("ChcekTruckerPosition");

		intent.putExtra("Mode", "Trucker");

		// From status 3 on, or while locationHelper has no fix yet, lat and lng are left out, so
		// the receiver must handle their absence.
		if (activity.status < 3) {
			MyApplication app = (MyApplication) activity.getApplication();
			BDLocation currentLocation = app.locationHelper.location;
			if (currentLocation != null) {
				intent.putExtra("lat", currentLocation.getLatitude());
				intent.putExtra("lng", currentLocation.getLongitude());
			}
		}

		intent.putExtra("ImgUrl", imageUrl);

		intent.putExtra("Name", "我的位置");
		intent.putExtra("pdID", activity.pdId);
		activity.sendBroadcast(intent);
	}
}
