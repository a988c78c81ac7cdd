/*
 * Confirm button callback for the cancel-waybill dialog. It shows a progress toast and starts an
 * HttpRequestThread for purchase_check with reject=1 for the waybill's pdId.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.solterio.util.HttpRequestThread;

class WayBillRejectConfirmListener implements DialogInterface.OnClickListener {

	final WayBillActionListener parent;

	WayBillRejectConfirmListener(WayBillActionListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(parent.activity, "正在操作", Toast.LENGTH_SHORT).show();

		String requestUrl = "http://freight-app.example/mvc/purchase_check_"
				+ parent.activity.pdId + "?reject=1";

		// Code 1 is the value that WayBillConfirmHandler treats as the cancel result.
		new HttpRequestThread(parent.activity.handler, requestUrl, null, 1)
				.start();
	}

}
