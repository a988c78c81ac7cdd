/*
 * Click handler that finishes the WayBillWaitConfirmationActivity it holds, acting as that
 * screen's back button.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.view.View;

class WayBillBackListener implements View.OnClickListener {

	final WayBillWaitConfirmationActivity activity;

	WayBillBackListener(WayBillWaitConfirmationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
