/*
 * Date callback of the arrival picker. It overwrites the fragment's timeText with the date alone,
 * dropping any time shown, and ArrivalTimeSetListener later appends the time.
 */
package com.jalsavik.ttyh.activity.release;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class ArrivalDateSetListener implements DatePickerDialog.OnDateSetListener {
	final ArrivalTimeClickListener parentListener;

	ArrivalDateSetListener(ArrivalTimeClickListener parent) {
		this.parentListener = parent;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
	        int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		// The picker's 0-based month goes straight into Calendar.set, and MM then zero-pads it,
		// e.g. month 0 and day 5 print as 01月05日.
		cal.set(year, monthOfYear, dayOfMonth);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		this.parentListener.fragment.timeText.setText(sdf.format(cal
		        .getTime()));
	}
}
