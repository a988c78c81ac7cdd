package com.jalsavik.ttyh.view;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.solterio.util.HttpRequestThread;

class ConfuseWaybillConfirmListener implements DialogInterface.OnClickListener {
    final ConfuseWaybillClickListener parent;

    ConfuseWaybillConfirmListener(ConfuseWaybillClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Toast.makeText(parent.holder.context, "正在操作", Toast.LENGTH_SHORT).show();
        String url = "http://service.example/mvc/purchase_cancel_" +
                parent.waybillId;

        // Runs the request on a new thread. The reply comes back as what 1 to a handler holding the
        // row's position at bind, which WaybillResultHandler turns into the ConfuseWaybillSuccess
        // broadcast.
        new HttpRequestThread(new WaybillResultHandler(parent.holder, parent.waybillPosition), url, null, 1).start();
    }
}
