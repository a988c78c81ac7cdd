/*
 * Runnable that sets a text view's alignment from its line count: wrapped text aligns left and
 * single-line text aligns right. getLineCount returns 0 until the view has been laid out, so
 * running this before layout aligns the text right.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.view.Gravity;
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
        // Wrapped text aligns left and single-line text aligns right.
        if (view.getLineCount() > 1) {
            view.setGravity(Gravity.LEFT);
        } else {
            view.setGravity(Gravity.RIGHT);
        }
    }
}
