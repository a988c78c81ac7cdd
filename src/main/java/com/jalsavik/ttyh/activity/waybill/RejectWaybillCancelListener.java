package com.jalsavik.ttyh.activity.waybill;

import android.content.DialogInterface;

class RejectWaybillCancelListener implements DialogInterface.OnClickListener {
    final RejectWaybillClickListener activity;

    RejectWaybillCancelListener(RejectWaybillClickListener clickListener){
        super();
        activity = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){

    }
}
