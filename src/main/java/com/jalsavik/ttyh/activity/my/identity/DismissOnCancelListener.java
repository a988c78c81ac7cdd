/*
 * Cancel listener built around a MyCarActivity SubmitTask; on cancel it only dismisses the dialog
 * it belongs to.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	final MyCarActivity.SubmitTask task;

	DismissOnCancelListener(MyCarActivity.SubmitTask task) {
		this.task = task;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

}
