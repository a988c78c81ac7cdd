/*
 * Click handler for WayBillRemind that opens MainActivity with a plain intent; the remind screen
 * itself is not finished here.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.MainActivity;

class WayBillRemindHomeListener implements View.OnClickListener {

	final WayBillRemind remindActivity;

	WayBillRemindHomeListener(WayBillRemind remindActivity) {
		this.remindActivity = remindActivity;
	}

	@Override
	public void onClick(View v) {
		// Same as the waybills listener but without the waybillPage extra.
		Intent intentWayBill = new Intent(remindActivity, MainActivity.class);
		remindActivity.startActivity(intentWayBill);
	}

}
