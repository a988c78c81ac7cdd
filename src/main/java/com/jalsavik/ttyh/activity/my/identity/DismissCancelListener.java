/*
 * Cancel listener built around a MyIdentityActivity SubmitTask; on cancel it only dismisses the
 * dialog it belongs to.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnCancelListener {
	final MyIdentityActivity.SubmitTask task;
	
	DismissCancelListener(MyIdentityActivity.SubmitTask task) {
		this.task = task;
	}
	
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
