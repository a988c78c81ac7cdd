/*
 * Cancel answer of the save prompt raised by BackClickListener; it calls restoreFields on the
 * identity screen instead of saving.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class DiscardConfirmListener implements DialogInterface.OnClickListener {
	final BackClickListener parent; 

	DiscardConfirmListener(BackClickListener me) {
		parent = me;
	}
	
	public void onClick(DialogInterface arg0, int arg1) {
		parent.owner.restoreFields();
	}
}
