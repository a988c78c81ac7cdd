/*
 * Dialog button handler on the car screen that calls showSavedValues, whichever button index is
 * passed.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class ResetClickListener implements DialogInterface.OnClickListener {
	final MyCarActivity owner;
	ResetClickListener(MyCarActivity parent) {
		owner = parent;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		owner.showSavedValues();
	}
}
