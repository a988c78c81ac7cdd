package com.jalsavik.ttyh.view;

import android.view.View;

import cn.solterio.R;
import cn.solterio.util.DialogUtil;

class ConfuseWaybillClickListener implements View.OnClickListener {
    final WaybillViewHolder holder;
    final int waybillId;
    final int waybillPosition;

    ConfuseWaybillClickListener(WaybillViewHolder holder, int waybillId, int waybillPosition) {
        this.holder = holder;
        this.waybillId = waybillId;
        this.waybillPosition = waybillPosition;
    }

    @Override
    public void onClick(View v) {
        // Rejection needs confirmation first. The id and position were captured at bind time, so
        // the request and its reply's broadcast target the waybill bound when the listener was set.
        DialogUtil.createDialog(holder.context,
                0,
                holder.context.getText(R.string.app_name).toString(),
                "是否拒绝该运单",
                "确定",
                new ConfuseWaybillConfirmListener(this),
                "取消",
                new ConfuseWaybillCancelListener(this)
        ).show();
    }
}
