package com.jalsavik.ttyh.activity.my.identity;

import android.widget.TextView;

class TextGravityRunnable implements Runnable {
    final SelfInformationActivity activity;
    final TextView view;

    TextGravityRunnable(SelfInformationActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }
    @Override
    public void run() {
        // Gravity 3 is LEFT and 5 is RIGHT, so wrapped text aligns left and single-line text
        // aligns right.
        if (view.getLineCount() > 1) {
            view.setGravity(3);
        } else {
            view.setGravity(5);
        }
    }
}
