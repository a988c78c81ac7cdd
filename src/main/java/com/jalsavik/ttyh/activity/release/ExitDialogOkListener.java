/*
 * Positive button of the cancel-release dialog; it finishes the release activity, reached through
 * the listener that opened the dialog.
 */
package com.jalsavik.ttyh.activity.release;

import android.content.DialogInterface;

class ExitDialogOkListener implements DialogInterface.OnClickListener {
    final ExitDialogClickListener owner;

    ExitDialogOkListener(ExitDialogClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.finish();
    }
}
