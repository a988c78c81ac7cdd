/*
 * Negative-button handler of the join-group dialog; it does nothing, so the dialog just closes and
 * selectedGroups is left unchanged.
 */
package com.jalsavik.ttyh.activity.message;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final ConfirmJoinClickListener parent;

    CancelDialogListener(ConfirmJoinClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // no-op
    }
}
