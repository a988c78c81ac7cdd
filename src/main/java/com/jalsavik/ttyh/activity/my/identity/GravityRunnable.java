package com.jalsavik.ttyh.activity.my.identity;

import android.view.Gravity;
import android.widget.TextView;

class GravityRunnable implements Runnable {
    final CompanyActivity activity;
    final TextView view;

    GravityRunnable(CompanyActivity paramCompanyActivity, TextView paramTextView) {
        this.activity = paramCompanyActivity;
        this.view = paramTextView;
    }

    public void run() {
        if (this.view.getLineCount() > 1) {
            this.view.setGravity(Gravity.LEFT);
            return;
        }
        this.view.setGravity(Gravity.RIGHT);
    }
}
