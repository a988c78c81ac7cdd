package com.jalsavik.ttyh.activity.my.identity;

import android.widget.TextView;

class GravityRunnable implements Runnable {
    final CompanyActivity activity;
    final TextView view;

    GravityRunnable(CompanyActivity paramCompanyActivity, TextView paramTextView) {
        this.activity = paramCompanyActivity;
        this.view = paramTextView;
    }

    public void run() {
        if (((TextView) this.view).getLineCount() > 1) {
            ((TextView) this.view).setGravity(3);
            return;
        }
        ((TextView) this.view).setGravity(5);
    }
}
