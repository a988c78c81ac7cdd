/*
 * Dialog button handler whose empty onClick leaves the release activity unchanged.
 */
package com.jalsavik.ttyh.activity.release;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {
    final ReleaseGoodsActivity owner;

    NoopDialogListener(ReleaseGoodsActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
