/*
 * Confirm handler of the accept dialog: it shows an in-progress toast, then starts a background
 * request to the order-check endpoint for the waybill shown on the activity.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.solterio.util.HttpRequestThread;

class AcceptWaybillConfirmListener implements DialogInterface.OnClickListener {
    final AcceptWaybillClickListener parent;

    AcceptWaybillConfirmListener(AcceptWaybillClickListener clickListener){
        super();
        parent = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        Toast.makeText(parent.activity, "正在操作", Toast.LENGTH_SHORT).show();
        // pdId is 0 when the record had no pdid. Code 3 is passed along with the activity's
        // handler, while the reject path passes 4.
        String url = "http://freight.example/mvc/order_check_" + parent.activity.pdId;
        (new HttpRequestThread(this.parent.activity.handler, url, null, 3)).start();
    }
}
