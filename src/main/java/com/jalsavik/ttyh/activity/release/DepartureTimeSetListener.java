/*
 * Time callback of the departure picker. It completes the date-then-time sequence that
 * DepartureTimeClickListener starts and hands the result to AddressFragment.saveAddressInfo.
 */
package com.jalsavik.ttyh.activity.release;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Puts the picked time after the date the time view shows, in place of any time it already
 * shows, then saves the address step.
 */
class DepartureTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final DepartureTimeClickListener owner;

     DepartureTimeSetListener(DepartureTimeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only the hour and minute matter here; the calendar's own date is never printed by the
        // pattern.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);

        // The leading space separates the time from the text before it, e.g. picking 9:05 appends
        // " 09:05".
        SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm");

        // With an empty view, split gives a single empty string, so the text becomes just the time
        // with its leading space, e.g. " 09:05".
        owner.fragment.selectTimeView.setText(owner.fragment.selectTimeView.getText().toString().split(" ")[0] + sdf.format(cal.getTime()));
        // The cast requires the fragment to be hosted by ReleaseGoodsActivity, otherwise it throws
        // ClassCastException.
        owner.fragment.saveAddressInfo((ReleaseGoodsActivity) owner.fragment.getActivity());
    }
}
