/*
 * Cancel handler for the accept-waybill confirmation dialog; its click body is empty, so choosing
 * cancel sends no request.
 */
package com.jalsavik.ttyh.view;

import android.content.DialogInterface;

class AcceptWaybillCancelListener implements DialogInterface.OnClickListener {
    final AcceptWaybillClickListener parent;

    AcceptWaybillCancelListener(AcceptWaybillClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
