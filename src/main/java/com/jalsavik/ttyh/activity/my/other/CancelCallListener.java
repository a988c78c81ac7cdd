package com.jalsavik.ttyh.activity.my.other;

import android.content.DialogInterface;

class CancelCallListener implements DialogInterface.OnClickListener {
    final CallPromptClickListener parent;

    CancelCallListener(CallPromptClickListener paramCallPromptClickListener) {
        this.parent = paramCallPromptClickListener;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Nothing to do; the dialog just closes.
    }
}
