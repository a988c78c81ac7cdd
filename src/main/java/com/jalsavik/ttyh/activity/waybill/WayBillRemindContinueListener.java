package com.jalsavik.ttyh.activity.waybill;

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
		// The caller receives result code 1 with data "continue" in onActivityResult.
		remindActivity.setResult(1, returnIntent);
		remindActivity.finish();
	}

}
