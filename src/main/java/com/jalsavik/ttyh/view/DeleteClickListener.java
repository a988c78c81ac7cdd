/*
 * Shows a confirmation dialog titled with the app name when a goods item's delete control is
 * clicked. Confirm goes to DeleteConfirmListener, which sends the disable request. Cancel goes to
 * DeleteCancelListener.
 */
package com.jalsavik.ttyh.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.solterio.R;
import cn.solterio.util.DialogUtil;

class DeleteClickListener implements View.OnClickListener {
	final GoodsItemViewHolder owner;
	final Context context;

	DeleteClickListener(GoodsItemViewHolder goodsItemViewHolder, Context context) {
		this.owner = goodsItemViewHolder;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Dialog dialog = DialogUtil.createDialog(context,
				0,
				context.getText(R.string.app_name).toString(),
				"是否删除该货源",
				"确定",
				new DeleteConfirmListener(this),
				"取消",
				new DeleteCancelListener(this));
		dialog.show();
	}
}
