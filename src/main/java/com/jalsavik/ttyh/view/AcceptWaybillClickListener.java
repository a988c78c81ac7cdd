package com.jalsavik.ttyh.view;

import android.view.View;

import cn.solterio.R;
import cn.solterio.util.DialogUtil;

class AcceptWaybillClickListener implements View.OnClickListener {
    final WaybillViewHolder holder;
    final int waybillId;

    AcceptWaybillClickListener(WaybillViewHolder holder, int waybillId) {
        this.holder = holder;
        this.waybillId = waybillId;
    }

    @Override
    public void onClick(View v) {
        // Acceptance needs confirmation first. The id was captured at bind time, so the request
        // targets the waybill bound when the listener was set.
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
