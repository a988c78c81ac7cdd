/*
 * Click handler that opens PersonalInformationActivity for the user whose id is held by
 * WayBillWaitConfirmationActivity.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.detail.PersonalInformationActivity;

class WayBillUserInfoListener implements View.OnClickListener {

	final WayBillWaitConfirmationActivity activity;

	WayBillUserInfoListener(WayBillWaitConfirmationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PersonalInformationActivity.class);
		// The id is passed as text, so the receiver must read a String extra: a userId of 42
		// travels as "42".
		intent.putExtra("userId", String.valueOf(activity.userId));
		activity.startActivity(intent);
	}

}
