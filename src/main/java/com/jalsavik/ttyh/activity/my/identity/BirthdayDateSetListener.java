/*
 * Writes the date picked in the birthday dialog back into the identity screen's birthday text.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
	final BirthdayPickerListener parent;
	
	BirthdayDateSetListener(BirthdayPickerListener me) {
		parent = me;
	}
	/**
	 * DatePicker months are zero-based, so March arrives as 2 and is shown as 3月.
	 */
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		//将选择的时间显示到TextView中
		parent.owner.birthdayText.setText(year + "年" +(monthOfYear+1) + "月" + dayOfMonth + "日"); 
	}

}
