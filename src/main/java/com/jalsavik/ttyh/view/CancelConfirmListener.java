package com.jalsavik.ttyh.view;

import android.content.DialogInterface;
import android.widget.Toast;
import cn.solterio.util.HttpRequestThread;

/**
 * Sends the reject request on a separate thread. The reply comes back with what 1 to a handler
 * holding the row's position at bind, which ResultHandler treats as a cancel.
 */
class CancelConfirmListener implements DialogInterface.OnClickListener {
    final CancelClickListener parent;

    CancelConfirmListener(CancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(parent.holder.context, "正在操作", Toast.LENGTH_SHORT).show();
        String url = "http://freight.example/mvc/purchase_check_" + this.parent.pdId + "?reject=1";
        new HttpRequestThread(new ResultHandler(parent.holder, parent.position), url, null, 1).start();
    }
}
