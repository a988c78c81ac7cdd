/*
 * Opens a single-choice dialog offering 男 and 女 and passes the picked index to
 * GenderSelectListener, which writes the label into the gender text.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.app.AlertDialog;
import android.view.View;

import cn.solterio.util.DialogUtil;

class GenderPickerListener implements View.OnClickListener {
	final MyIdentityActivity owner;

	GenderPickerListener(MyIdentityActivity me) {
		owner = me;
	}
	
	public void onClick(View v) {
		// 弹出单选对话框,返回
		AlertDialog alert = DialogUtil.createDialog(owner.context, 0, "选择性别", new String[]{"男", "女"}, new GenderSelectListener(this));
		alert.show();
	}
}
