/*
 * Cancel handler for a save dialog that only dismisses the dialog. The SaveInfoTask it holds is
 * kept but not stopped here.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {
    final SelfInformationActivity.SaveInfoTask task;

    TaskCancelListener(SelfInformationActivity.SaveInfoTask task) {
        this.task = task;
    }

	@Override
	public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
	}
}
