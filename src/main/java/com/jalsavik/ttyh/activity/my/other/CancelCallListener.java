/*
 * Handles the cancel button of the contact dialog; the body is empty, so only the dialog's own
 * close on click takes effect.
 */
package com.jalsavik.ttyh.activity.my.other;

import android.content.DialogInterface;

class CancelCallListener implements DialogInterface.OnClickListener {
    final CallPromptClickListener parent;

    CancelCallListener(CallPromptClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do; the dialog just closes.
    }
}
