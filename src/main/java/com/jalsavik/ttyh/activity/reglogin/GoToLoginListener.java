/*
 * Dialog button handler that sends the user from the first registration step to LoginActivity with
 * the phone number they just checked prefilled, then finishes that registration step.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.content.DialogInterface;
import android.content.Intent;

class GoToLoginListener implements DialogInterface.OnClickListener {
	final Register1Activity.LoginCheckTask task;

	GoToLoginListener(final Register1Activity.LoginCheckTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(task.register1Activity, LoginActivity.class);
		intent.putExtra("mobileNo", task.phoneNo);
		task.register1Activity.startActivity(intent);
		task.register1Activity.finish();
	}
}
