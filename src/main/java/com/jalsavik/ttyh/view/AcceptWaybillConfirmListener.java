package com.jalsavik.ttyh.view;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.solterio.util.HttpRequestThread;

class AcceptWaybillConfirmListener implements DialogInterface.OnClickListener {
    final AcceptWaybillClickListener parent;

    AcceptWaybillConfirmListener(AcceptWaybillClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Toast.makeText(parent.holder.context, "正在操作", Toast.LENGTH_SHORT).show();
        String url = "http://service.example/mvc/order_check_" +
                parent.waybillId;

        // The reply comes back as what 2 to a handler holding the row's position at bind, which
        // WaybillResultHandler turns into the AcceptWaybillSuccess broadcast.
        new HttpRequestThread(new WaybillResultHandler(parent.holder, parent.waybillPosition), url, null, 2).start();
    }
}
