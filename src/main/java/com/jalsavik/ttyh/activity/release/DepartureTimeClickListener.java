/*
 * Opens the departure date and time pickers for the address step, seeding both from the time
 * AddressFragment already shows. Each picker reports to its own listener: the date listener
 * rewrites selectTimeView with the date alone, and the time listener appends the time and saves
 * the address step.
 */
package com.jalsavik.ttyh.activity.release;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class DepartureTimeClickListener implements View.OnClickListener {
    final AddressFragment fragment;

    DepartureTimeClickListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Falls back to now when the shown text does not parse as yyyy年MM月dd日 HH:mm.
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            // The parse needs both the date and the HH:mm part. A date-only text, as left by a
            // date pick without a time pick, therefore also falls back to now.
            Date data = simpleDateFormat.parse(fragment.selectTimeView.getText().toString());
            calendar.setTime(data);
        } catch (Exception ex) {
        }
        DatePickerDialog dateDialog = new DatePickerDialog(fragment.getActivity(),
                new DepartureDateSetListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // The true argument selects the 24-hour picker, which matches the HH pattern the text is
        // parsed and printed with.
        TimePickerDialog timeDialog = new TimePickerDialog(fragment.getActivity(),
                new DepartureTimeSetListener(this),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        // The time dialog is shown first, so the later date dialog sits above it and is answered
        // first.
        timeDialog.show();
        dateDialog.show();
    }
}
