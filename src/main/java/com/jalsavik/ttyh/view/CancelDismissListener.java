/*
 * Handles the cancel button of the cancel-waybill prompt. Its onClick is empty, so the waybill
 * request never goes out.
 */
package com.jalsavik.ttyh.view;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {
    final CancelClickListener parent;

    CancelDismissListener(CancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
