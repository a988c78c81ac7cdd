package com.jalsavik.ttyh.view;

import android.view.View;

import cn.solterio.R;
import cn.solterio.util.DialogUtil;

class AcceptWaybillClickListener implements View.OnClickListener {
    final WaybillViewHolder holder;
    final int waybillId;
    final int waybillPosition;

    AcceptWaybillClickListener(WaybillViewHolder holder, int waybillId, int waybillPosition) {
        this.holder = holder;
        this.waybillId = waybillId;
        this.waybillPosition = waybillPosition;
    }

    @Override
    public void onClick(View v) {
        // Acceptance needs confirmation first. The id and position were captured at bind time, so
        // the request and its reply's broadcast target the waybill bound when the listener was set.
        DialogUtil.createDialog(holder.context,
                0,
                holder.context.getText(R.string.app_name).toString(),
                "是否接受该运单",
                "确定",
                new AcceptWaybillConfirmListener(this),
                "取消",
                new AcceptWaybillCancelListener(this)
        ).show();
    }
}
