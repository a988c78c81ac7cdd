/*
 * Dialog button handler that closes the release activity it was built with, whatever button is
 * pressed.
 */
package com.jalsavik.ttyh.activity.release;

import android.content.DialogInterface;

class ActivityExitListener implements DialogInterface.OnClickListener {
    final ReleaseGoodsActivity owner;

    ActivityExitListener(ReleaseGoodsActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
