/*
 * Confirm answer of the save prompt, shared by the identity and car screens. Each constructor sets
 * exactly one of the two parent fields and leaves the other null.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Context;
import android.content.DialogInterface;

class SaveConfirmListener implements DialogInterface.OnClickListener {
	final BackClickListener parent;
	final MyCarBackClickListener listener;

	SaveConfirmListener(BackClickListener me) {
		parent = me;
		listener = null;
	}

	SaveConfirmListener(MyCarBackClickListener listener) {
		this.listener = listener;
		parent = null;
	}
	
	public void onClick(DialogInterface arg0, int arg1) {
		// A car-screen parent is checked first and returns early; otherwise parent is the identity
		// screen's back listener.
		if (listener != null) {
			this.listener.activity.new SubmitTask().execute(new Context[]{this.listener.activity});
			return;
		}
		MyIdentityActivity.SubmitTask subTask = parent.owner.new SubmitTask();
		subTask.execute(new Context[]{parent.owner});
	}
}
