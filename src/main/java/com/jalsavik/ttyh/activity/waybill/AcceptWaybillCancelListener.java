package com.jalsavik.ttyh.activity.waybill;

import android.content.DialogInterface;

class AcceptWaybillCancelListener implements DialogInterface.OnClickListener {
    final AcceptWaybillClickListener activity;

    AcceptWaybillCancelListener(AcceptWaybillClickListener clickListener){
        super();
        activity = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){

    }
}
