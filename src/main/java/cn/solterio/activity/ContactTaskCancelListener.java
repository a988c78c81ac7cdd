/*
 * When the dialog is cancelled, dismisses it and cancels the ContactLoadTask if it has not
 * finished yet.
 */
package cn.solterio.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;

class ContactTaskCancelListener implements DialogInterface.OnCancelListener {
	final ContactActivity.ContactLoadTask task;

	ContactTaskCancelListener(ContactActivity.ContactLoadTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface di) {
		di.dismiss();
		if (task.getStatus() != AsyncTask.Status.FINISHED) {
			// Passing true lets cancel interrupt the task's running thread.
			task.cancel(true);
		}
	}
}
