/*
 * Opens a date picker for the birthday and hands the chosen date to BirthdayDateSetListener. The
 * picker starts from the date already shown, or from today's month and day thirty years back when
 * that text is empty or cannot be parsed.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;

class BirthdayPickerListener implements View.OnClickListener {
	final MyIdentityActivity owner;

	BirthdayPickerListener(MyIdentityActivity me) {
		owner = me;
	}
	
	public void onClick(View v) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR)-30;
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		String birthday = owner.birthdayText.getText().toString();
		if (!TextUtils.isEmpty(birthday)) {
			try {
				// accepts both "yyyy-MM-dd" and the "yyyy年M月d日" text set by the date picker
				String[] parts = birthday.split("[-年月日]");
				year = Integer.parseInt(parts[0]);
				// Converts the one-based month in the text to the zero-based month
				// DatePickerDialog expects; "1990年5月3日" splits into 1990, 5 and 3, so the picker
				// opens on May.
				monthOfYear = Integer.parseInt(parts[1])-1;
				dayOfMonth = Integer.parseInt(parts[2]);
			} catch(Exception e) { 
				}
		}

		DatePickerDialog dpd = new DatePickerDialog(owner,new BirthdayDateSetListener(this),year,monthOfYear,dayOfMonth);
		dpd.show();
	}
}
