/*
 * Closes AboutOurActivity when its back button is tapped, returning to the previous screen.
 */
package com.jalsavik.ttyh.activity.my.other;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final AboutOurActivity activity;

    ExitClickListener(AboutOurActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
