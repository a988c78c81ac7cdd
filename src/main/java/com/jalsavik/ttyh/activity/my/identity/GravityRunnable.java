/*
 * Aligns a TextView by how many lines it wraps to: left when it spans several lines, right when it
 * fits on one. It has to run after layout, when getLineCount reflects the real text width.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.view.Gravity;
import android.widget.TextView;

class GravityRunnable implements Runnable {
    final CompanyActivity activity;
    final TextView view;

    GravityRunnable(CompanyActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    public void run() {
        // getLineCount is 0 before the view is laid out, which also falls through to right
        // alignment.
        if (this.view.getLineCount() > 1) {
            this.view.setGravity(Gravity.LEFT);
            return;
        }
        this.view.setGravity(Gravity.RIGHT);
    }
}
