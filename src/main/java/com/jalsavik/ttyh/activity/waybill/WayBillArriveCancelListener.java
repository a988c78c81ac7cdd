/*
 * Cancel button callback for the arrival dialog; its onClick does no work, so declining leaves the
 * waybill untouched.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.DialogInterface;

class WayBillArriveCancelListener implements DialogInterface.OnClickListener {

	final WayBillActionListener parent;

	WayBillArriveCancelListener(WayBillActionListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 取消
	}

}
