/*
 * Handles the cancel button of the arrival prompt. Its onClick is empty, so no arrival request is
 * sent.
 */
package com.jalsavik.ttyh.view;

import android.content.DialogInterface;

class ArriveDismissListener implements DialogInterface.OnClickListener {
    final ArriveClickListener parent;

    ArriveDismissListener(ArriveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
