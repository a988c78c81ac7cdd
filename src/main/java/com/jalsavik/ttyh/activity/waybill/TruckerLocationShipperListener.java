/*
 * Click handler that sends the same ChcekTruckerPosition broadcast as TruckerLocationListener, but
 * in Shipper mode and labelled 车主位置. Its coordinates come from the order JSON rather than from the
 * device.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import com.jalsavik.ttyh.util.JsonUtil;

import org.json.JSONObject;

class TruckerLocationShipperListener implements View.OnClickListener {

	final WayBillWaitConfirmationActivity activity;

	final JSONObject orderJson;

	final String imageUrl;

	TruckerLocationShipperListener(
			WayBillWaitConfirmationActivity activity, JSONObject orderJson,
			String imageUrl) {
		this.activity = activity;
		this.orderJson = orderJson;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("ChcekTruckerPosition");

		intent.putExtra("Mode", "Shipper");

		// Below status 3, the order's lat and lng (0.0 when absent) are treated as GPS coordinates
		// and converted by Baidu's CoordinateConverter into Baidu map coordinates. A missing pair
		// is still converted and sent rather than left out.
		if (activity.status < 3) {
			LatLng sourceLatLng = new LatLng(JsonUtil.optDouble(orderJson,
					"lat", 0.0), JsonUtil.optDouble(orderJson, "lng", 0.0));

			CoordinateConverter converter = new CoordinateConverter();
			converter.from(CoordinateConverter.CoordType.GPS);
			converter.coord(sourceLatLng);
			LatLng desLatLng = converter.convert();

			intent.putExtra("lat", desLatLng.latitude);
			intent.putExtra("lng", desLatLng.longitude);
		}

		intent.putExtra("ImgUrl", imageUrl);
		intent.putExtra("Name", "车主位置");
		intent.putExtra("pdID", activity.pdId);
		activity.sendBroadcast(intent);
	}

}
