/*
 * Asks for confirmation before rejecting a waybill: each tap builds a dialog titled with the app
 * name that asks whether to reject this waybill.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.view.View;

import cn.solterio.R;
import cn.solterio.util.DialogUtil;

class RejectWaybillClickListener implements View.OnClickListener {
    final WayBillWaitConfirmationActivity activity;

    RejectWaybillClickListener(WayBillWaitConfirmationActivity waitConfirmationActivity){
        super();
        activity = waitConfirmationActivity;
    }

    @Override
    public void onClick(View view){
        // Each tap creates new confirm and cancel listeners that point back here, so the confirm
        // side can reach the activity's pdId and handler.
        DialogUtil.createDialog(this.activity, 0, this.activity.getText(R.string.app_name).toString(), "是否拒绝该运单", "确定", new RejectWaybillConfirmListener(this), "取消", new RejectWaybillCancelListener(this)).show();
    }
}
