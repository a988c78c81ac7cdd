/*
 * Time callback of the arrival picker. It keeps the date part of timeText, appends the picked hour
 * and minute, and then saves the release form into the hosting activity.
 */
package com.jalsavik.ttyh.activity.release;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class ArrivalTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final ArrivalTimeClickListener parentListener;

	ArrivalTimeSetListener(ArrivalTimeClickListener parent) {
		parentListener = parent;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		cal.set(Calendar.MINUTE, minute);
		SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm");
		// split(" ")[0] keeps only the text before the first space, so an earlier time is replaced
		// rather than stacked, e.g. a date plus 08:00 becomes that date plus 09:05.
		parentListener.fragment.timeText.setText(parentListener.fragment.timeText
		        .getText().toString().split(" ")[0] + sdf.format(cal.getTime()));
		// The host must be ReleaseGoodsActivity, or this cast throws ClassCastException.
		parentListener.fragment.saveForm((ReleaseGoodsActivity)parentListener.fragment.getActivity());
	}
}
