/*
 * Opens the arrival date and time pickers for ReleaseGoodsThreeFragment, both seeded from the time
 * already shown in timeText. The date answer goes to ArrivalDateSetListener and the time answer to
 * ArrivalTimeSetListener, and together they rebuild timeText.
 */
package com.jalsavik.ttyh.activity.release;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class ArrivalTimeClickListener implements View.OnClickListener {
	final ReleaseGoodsThreeFragment fragment;

	ArrivalTimeClickListener(
			ReleaseGoodsThreeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final Calendar c = Calendar.getInstance();
		// A failed parse, e.g. empty text or a date with no time, is swallowed and leaves c at the
		// current moment.
		try {
			c.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm")
			        .parse(fragment.timeText.getText().toString()));
		} catch (Exception e) {
		}
		DatePickerDialog dpDialog = new DatePickerDialog(this.fragment.getActivity(), new ArrivalDateSetListener(this),
		        c.get(Calendar.YEAR), c.get(Calendar.MONTH),
		        c.get(Calendar.DAY_OF_MONTH));
		TimePickerDialog tpDialog = new TimePickerDialog(this.fragment.getActivity(),
		        new ArrivalTimeSetListener(this), c.get(Calendar.HOUR_OF_DAY),
		        c.get(Calendar.MINUTE), true);
		// The date dialog is shown last, so it sits above the time dialog and is answered first,
		// and the time pick then appends to the fresh date.
		tpDialog.show();
		dpDialog.show();
	}
}
