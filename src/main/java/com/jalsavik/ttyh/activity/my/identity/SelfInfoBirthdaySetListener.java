/*
 * Date callback of the picker opened by BirthdayClickListener. It writes the chosen date as
 * Chinese year-month-day text into the activity's birthdayText, with no zero padding, so day 7
 * shows as 7日.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class SelfInfoBirthdaySetListener implements DatePickerDialog.OnDateSetListener {
    final BirthdayClickListener parent;

    SelfInfoBirthdaySetListener(BirthdayClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The picker month is 0-based, so +1 gives the calendar month; month 0 shows as 1月.
        parent.activity.birthdayText.setText(year + "年" + (month + 1) + "月" + day + "日");
    }
}
