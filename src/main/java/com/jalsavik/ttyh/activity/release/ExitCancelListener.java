/*
 * Negative button of the exit dialog from ReleaseStepClickListener; its empty handler leaves the
 * activity open.
 */
package com.jalsavik.ttyh.activity.release;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
    final ReleaseStepClickListener owner;

    ExitCancelListener(ReleaseStepClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
