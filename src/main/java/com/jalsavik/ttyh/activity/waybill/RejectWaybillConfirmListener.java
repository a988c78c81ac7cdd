/*
 * Confirm handler of the reject dialog: it shows an in-progress toast, then starts a background
 * request to the purchase-cancel endpoint for the waybill shown on the activity.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.solterio.util.HttpRequestThread;

class RejectWaybillConfirmListener implements DialogInterface.OnClickListener {
    final RejectWaybillClickListener parent;

    RejectWaybillConfirmListener(RejectWaybillClickListener clickListener){
        super();
        parent = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        Toast.makeText(parent.activity, "正在操作", Toast.LENGTH_SHORT).show();
        // pdId is 0 when the record had no pdid. Code 4 is passed along with the activity's
        // handler, while the accept path passes 3.
        String url = "http://freight.example/mvc/purchase_cancel_" + parent.activity.pdId;
        (new HttpRequestThread(this.parent.activity.handler, url, null, 4)).start();
    }
}
