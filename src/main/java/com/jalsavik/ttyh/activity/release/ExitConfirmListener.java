/*
 * Positive button of the exit dialog shown on the first release step; it finishes the activity
 * held by the step listener.
 */
package com.jalsavik.ttyh.activity.release;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final ReleaseStepClickListener owner;

    ExitConfirmListener(ReleaseStepClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.finish();
    }
}
