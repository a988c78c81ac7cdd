package com.jalsavik.ttyh.activity.my.identity;

import android.content.Context;
import android.content.DialogInterface;

class SaveConfirmListener implements DialogInterface.OnClickListener {
	final BackClickListener parent;

	SaveConfirmListener(BackClickListener me) {
		parent = me;
	}
	
	public void onClick(DialogInterface arg0, int arg1) {
		// Builds a fresh SubmitTask, because an AsyncTask instance can be executed only once.
		MyIdentityActivity.SubmitTask subTask = parent.owner.new SubmitTask();
		subTask.execute(new Context[]{parent.owner});
	}
}
