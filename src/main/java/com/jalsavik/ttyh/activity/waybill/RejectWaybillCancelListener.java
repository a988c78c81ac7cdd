/*
 * Cancel handler for the reject-waybill dialog; it holds the listener that opened the dialog and
 * takes no action when clicked.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.DialogInterface;

class RejectWaybillCancelListener implements DialogInterface.OnClickListener {
    final RejectWaybillClickListener clickListener;

    RejectWaybillCancelListener(RejectWaybillClickListener clickListener){
        super();
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){

    }
}
