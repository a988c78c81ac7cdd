/*
 * Dialog button handler that starts a fresh SubmitTask on the identity screen, so each click posts
 * the form again.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Context;
import android.content.DialogInterface;

class SaveRetryListener implements DialogInterface.OnClickListener {
	final MyIdentityActivity owner;
	
	SaveRetryListener(MyIdentityActivity parent) {
		owner = parent;
	}
	public void onClick(DialogInterface dialog, int which) {
		owner.new SubmitTask().execute(new Context[]{owner});
	}
}
