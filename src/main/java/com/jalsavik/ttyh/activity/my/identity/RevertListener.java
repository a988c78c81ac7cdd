/*
 * Dialog button handler that calls restoreFields on the identity screen, whichever button index
 * arrives.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class RevertListener implements DialogInterface.OnClickListener {
	final  MyIdentityActivity owner;
	
	RevertListener(MyIdentityActivity parent) {
		owner = parent;
	}
	public void onClick(DialogInterface dialog, int which) {
		owner.restoreFields();
	}
}
