package com.jalsavik.ttyh.view;

import android.content.DialogInterface;
import android.widget.Toast;
import cn.solterio.util.HttpRequestThread;

/**
 * Sends the arrival request on a separate thread, its reply going to a handler holding the row's
 * position at bind. Code 2 makes ResultHandler broadcast "ShipperSureTranslated" on success.
 */
class ArriveConfirmListener implements DialogInterface.OnClickListener {
    final ArriveClickListener parent;

    ArriveConfirmListener(ArriveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(parent.holder.context, "正在操作", Toast.LENGTH_SHORT).show();
        String url = "http://freight.example/mvc/purchase_send_" + this.parent.pdId;
        new HttpRequestThread(new ResultHandler(parent.holder, parent.position), url, null, 2).start();
    }
}
