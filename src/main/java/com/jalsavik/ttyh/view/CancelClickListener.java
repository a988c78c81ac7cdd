package com.jalsavik.ttyh.view;

import android.view.View;

import cn.solterio.R;
import cn.solterio.util.DialogUtil;

/**
 * Asks for confirmation before cancelling waybill pdId, the row at position when bound. Only the
 * confirm button sends the request.
 */
class CancelClickListener implements View.OnClickListener {
    final PurchaseItemHolder holder;
    final int pdId;
    final int position;

    CancelClickListener(PurchaseItemHolder purchaseItemHolder, int pdId, int position) {
        this.holder = purchaseItemHolder;
        this.pdId = pdId;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        DialogUtil.createDialog(holder.context, 0, holder.context.getText(R.string.app_name).toString(), "是否取消该运单", "确定", new CancelConfirmListener(this), "取消", new CancelDismissListener(this)).show();
    }

}
