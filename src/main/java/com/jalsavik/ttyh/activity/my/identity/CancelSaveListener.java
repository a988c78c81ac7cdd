/*
 * Reacts to a button on a dialog opened from MyCarBackClickListener by having that listener's
 * MyCarActivity show its saved values again, whichever button index was pressed.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class CancelSaveListener implements DialogInterface.OnClickListener {
    final MyCarBackClickListener listener;

    CancelSaveListener(MyCarBackClickListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.listener.activity.showSavedValues();
    }
}
