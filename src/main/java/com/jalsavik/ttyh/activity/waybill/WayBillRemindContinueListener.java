/*
 * Click handler for WayBillRemind that ends the screen with a result telling the caller to carry
 * on, using RESULT_FIRST_USER rather than the standard OK or cancel codes.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class WayBillRemindContinueListener implements View.OnClickListener {

	final WayBillRemind remindActivity;

	WayBillRemindContinueListener(WayBillRemind remindActivity) {
		this.remindActivity = remindActivity;
	}

	@Override
	public void onClick(View v) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("data", "continue");
		// The caller receives RESULT_FIRST_USER with data "continue" in onActivityResult.
		remindActivity.setResult(Activity.RESULT_FIRST_USER, returnIntent);
		remindActivity.finish();
	}

}
