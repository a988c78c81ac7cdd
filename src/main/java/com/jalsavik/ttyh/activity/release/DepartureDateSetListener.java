/*
 * Date callback of the departure picker opened by DepartureTimeClickListener. It replaces the
 * selectTimeView text in AddressFragment with the chosen date, and DepartureTimeSetListener then
 * extends it with a time.
 */
package com.jalsavik.ttyh.activity.release;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DepartureDateSetListener implements DatePickerDialog.OnDateSetListener {
    final DepartureTimeClickListener parent;

    DepartureDateSetListener(DepartureTimeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Writes only the date into the view, with no time part. monthOfYear is 0-based, as
        // Calendar.set expects.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        // MM and dd zero-pad, e.g. month index 2 with day 7 prints as 03月07日.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        parent.fragment.selectTimeView.setText(simpleDateFormat.format(calendar.getTime()));
    }
}
