/*
 * Dialog button handler that empties only the phone field of the Register1Activity behind the
 * given check task, leaving its other inputs as they are.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.content.DialogInterface;

class ClearPhoneFieldListener implements DialogInterface.OnClickListener {
	final Register1Activity.LoginCheckTask task;

	ClearPhoneFieldListener(final Register1Activity.LoginCheckTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.register1Activity.phoneEdit.setText("");
	}
}
