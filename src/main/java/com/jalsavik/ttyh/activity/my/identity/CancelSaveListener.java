package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class CancelSaveListener implements DialogInterface.OnClickListener {
    final BackClickListener2 listener;

    CancelSaveListener(BackClickListener2 paramBackClickListener2) {
        this.listener = paramBackClickListener2;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.listener.activity.showSavedValues();
    }
}
