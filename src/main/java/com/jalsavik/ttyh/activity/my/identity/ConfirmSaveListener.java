/*
 * Dialog button handler for the car screen that starts a new SubmitTask, passing the activity as
 * its context, to save the form.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Context;
import android.content.DialogInterface;

class ConfirmSaveListener implements DialogInterface.OnClickListener {
	final MyCarActivity owner;
	ConfirmSaveListener(MyCarActivity parent) {
		owner = parent;
	}
	
	public void onClick(DialogInterface arg0, int arg1) {
		MyCarActivity.SubmitTask subTask = owner.new SubmitTask();
		subTask.execute(new Context[]{owner});
	}
}
