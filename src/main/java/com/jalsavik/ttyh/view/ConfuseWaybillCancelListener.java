/*
 * Cancel handler for the reject-waybill confirmation dialog; its click body is empty, so choosing
 * cancel sends no request.
 */
package com.jalsavik.ttyh.view;

import android.content.DialogInterface;

class ConfuseWaybillCancelListener implements DialogInterface.OnClickListener {
    final ConfuseWaybillClickListener parent;

    ConfuseWaybillCancelListener(ConfuseWaybillClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
