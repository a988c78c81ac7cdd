/*
 * Confirm button callback for the arrival dialog. It shows a progress toast and starts an
 * HttpRequestThread for the purchase_send request of the waybill's pdId.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.solterio.util.HttpRequestThread;

class WayBillArriveConfirmListener implements DialogInterface.OnClickListener {

	final WayBillActionListener parent;

	WayBillArriveConfirmListener(WayBillActionListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(parent.activity, "正在操作", Toast.LENGTH_SHORT).show();

		String requestUrl = "http://freight-app.example/mvc/purchase_send_"
				+ parent.activity.pdId;

		// The last argument, 2, is the same code that WayBillConfirmHandler handles as the
		// shipper-confirmation result.
		new HttpRequestThread(parent.activity.handler, requestUrl, null, 2)
				.start();

	}

}
