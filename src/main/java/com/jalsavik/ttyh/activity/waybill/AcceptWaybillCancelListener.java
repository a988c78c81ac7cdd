/*
 * Cancel handler for the accept-waybill dialog; it holds the listener that opened the dialog and
 * takes no action when clicked.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.DialogInterface;

class AcceptWaybillCancelListener implements DialogInterface.OnClickListener {
    final AcceptWaybillClickListener clickListener;

    AcceptWaybillCancelListener(AcceptWaybillClickListener clickListener){
        super();
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){

    }
}
