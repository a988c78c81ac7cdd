package com.jalsavik.ttyh.activity.my.identity;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;

class BirthdayClickListener implements View.OnClickListener {
    final SelfInformationActivity activity;

    BirthdayClickListener(SelfInformationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // The default date is today minus thirty years.
        int year = calendar.get(Calendar.YEAR) - 30;
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String text = this.activity.birthdayText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            try {
                // Existing text ("yyyy-MM-dd" or the picker's "yyyy年M月d日") is read as
                // year-month-day with a 1-based month, turned into the picker's 0-based month. A
                // parse failure keeps the defaults for the parts not yet read.
                String strArray[] = text.split("[-年月日]");
                year = Integer.parseInt(strArray[0]);
                month = Integer.parseInt(strArray[1]) - 1;
                day = Integer.parseInt(strArray[2]);
            } catch (Exception e) {
            }
        }
        new DatePickerDialog(this.activity, new SelfInfoBirthdaySetListener(this), year, month, day).show();
    }
}
