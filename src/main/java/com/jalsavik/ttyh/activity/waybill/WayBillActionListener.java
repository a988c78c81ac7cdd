/*
 * Click handler for the waybill action button, whose meaning depends on
 * WayBillWaitConfirmationActivity.status. At 0 it asks whether to cancel the waybill, at 1 whether
 * it has arrived, and at any other status it does nothing.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.app.Dialog;
import android.view.View;

import cn.solterio.R;

import cn.solterio.util.DialogUtil;

class WayBillActionListener implements View.OnClickListener {
	final WayBillWaitConfirmationActivity activity;

	WayBillActionListener(WayBillWaitConfirmationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.status == 0) {
			// Confirming goes to WayBillRejectConfirmListener, which sends the cancel request; the
			// 取消 button's listener runs no code.
			Dialog tipsDialog = DialogUtil.createDialog(activity, 0, activity
							.getText(R.string.app_name).toString(), "是否取消该运单",
							"确定", new WayBillRejectConfirmListener(this), "取消",
							new WayBillRejectCancelListener(this));
			tipsDialog.show();
		} else if (activity.status == 1) {
			Dialog tipsDialog = DialogUtil.createDialog(activity, 0, activity
							.getText(R.string.app_name).toString(), "运单是否到达",
							"确定", new WayBillArriveConfirmListener(this), "取消",
							new WayBillArriveCancelListener(this));
			tipsDialog.show();
		}
	}
}
