package com.jalsavik.ttyh.activity.my.identity;

import android.content.Context;
import android.content.DialogInterface;

class SaveConfirmListener implements DialogInterface.OnClickListener {
    final BackClickListener2 listener;

    SaveConfirmListener(BackClickListener2 paramBackClickListener2) {
        this.listener = paramBackClickListener2;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.listener.activity.new SaveTruckTask().execute(new Context[]{this.listener.activity});
    }
}
