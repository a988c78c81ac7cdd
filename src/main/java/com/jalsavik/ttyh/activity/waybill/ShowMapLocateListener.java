/*
 * Click handler that pans the ShowMapActivity's Baidu map back to the activity's currentLatLng.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;

class ShowMapLocateListener implements View.OnClickListener {

	final ShowMapActivity activity;

	ShowMapLocateListener(ShowMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// newLatLng only moves the centre, so the current zoom level is kept.
		activity.baiduMap.setMapStatus(MapStatusUpdateFactory
				.newLatLng(activity.currentLatLng));
	}

}
