/*
 * Turns the chosen dialog index into the gender label in the order GenderPickerListener lists
 * them: 0 gives 男, 1 gives 女, and any other index changes nothing.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class GenderSelectListener implements DialogInterface.OnClickListener {
	final GenderPickerListener parent;

	GenderSelectListener(GenderPickerListener owner) {
		parent = owner;
	}
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		case 0:
			parent.owner.genderText.setText("男");
			break;
		case 1:
			parent.owner.genderText.setText("女");
			break;

		}
	}
}
