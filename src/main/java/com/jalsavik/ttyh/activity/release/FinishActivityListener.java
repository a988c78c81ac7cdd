/*
 * View click handler that finishes the new car source activity it was constructed with.
 */
package com.jalsavik.ttyh.activity.release;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {
    final NewCarSourceActivity owner;

    FinishActivityListener(NewCarSourceActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
