package com.jalsavik.ttyh.view;

import android.view.View;

import cn.solterio.R;
import cn.solterio.util.DialogUtil;

/**
 * Asks for confirmation that waybill pdId, the row at position when bound, has arrived. Only the
 * confirm button sends the request.
 */
class ArriveClickListener implements View.OnClickListener {
    final PurchaseItemHolder holder;
    final int pdId;
    final int position;

    ArriveClickListener(PurchaseItemHolder holder, int pdId, int position) {
        this.holder = holder;
        this.pdId = pdId;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        DialogUtil.createDialog(holder.context, 0, holder.context.getText(R.string.app_name).toString(), "运单是否到达", "确定", new ArriveConfirmListener(this), "取消", new ArriveDismissListener(this)).show();
    }
}
