/*
 * Opens Register1Activity in actionType 0 with the phone number typed so far, then finishes the
 * login screen, which is not kept on the back stack.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.content.Intent;
import android.view.View;

class OpenRegisterListener implements View.OnClickListener {

	final LoginActivity activity;

	OpenRegisterListener(final LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, Register1Activity.class);
		intent.putExtra("actionType", 0);
		intent.putExtra("mobileNo", activity.phoneEdit.getText().toString());
		activity.startActivity(intent);
		activity.finish();
	}
}
