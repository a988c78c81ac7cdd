/*
 * Opens MainActivity from the waybill reminder screen and asks it to show the waybill page.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.MainActivity;

class WayBillRemindWaybillsListener implements View.OnClickListener {

	/**
	 * Used both as the intent's context and to start the activity.
	 */
	final WayBillRemind remindActivity;

	WayBillRemindWaybillsListener(WayBillRemind remindActivity) {
		this.remindActivity = remindActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intentWayBill = new Intent(remindActivity, MainActivity.class);
		// MainActivity reads waybillPage=1; this screen stays on the back stack.
		intentWayBill.putExtra("waybillPage", 1);
		remindActivity.startActivity(intentWayBill);
	}

}
