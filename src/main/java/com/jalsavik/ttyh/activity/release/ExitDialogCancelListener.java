/*
 * Negative button of the cancel-release dialog from ExitDialogClickListener; its empty handler
 * leaves the activity running.
 */
package com.jalsavik.ttyh.activity.release;

import android.content.DialogInterface;

class ExitDialogCancelListener implements DialogInterface.OnClickListener {
    final ExitDialogClickListener owner;

    ExitDialogCancelListener(ExitDialogClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
