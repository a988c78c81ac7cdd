/*
 * Dialog button handler that empties both the phone and password fields of the LoginActivity
 * behind the given login task, so the user can type the credentials again.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.content.DialogInterface;

class ClearFieldsDialogListener implements DialogInterface.OnClickListener {
	final LoginActivity.AccountLoginTask task;

	ClearFieldsDialogListener(final LoginActivity.AccountLoginTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.loginActivity.phoneEdit.setText("");
		task.loginActivity.passwordEdit.setText("");
	}
}
