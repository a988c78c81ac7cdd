/*
 * Handles the back button on the identity screen by comparing the current form with its saved
 * snapshot, then either closing the screen or asking whether to save.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.app.AlertDialog;
import android.view.View;

import cn.solterio.R;
import cn.solterio.util.DialogUtil;

class BackClickListener implements View.OnClickListener {
	final MyIdentityActivity owner; 

	BackClickListener(MyIdentityActivity parent) {
		owner = parent;
	}
	public void onClick(View v) {
		// This must run first, because hasUnsavedChanges compares the values gathered here against
		// the original snapshot.
		owner.collectFormValues(false);
		if (owner.hasUnsavedChanges()) {
			if (!owner.editable) {
				owner.finish();
			} else if (owner.saving) {
				;
			} else {
				AlertDialog alert = DialogUtil.createDialog(owner.context, 0, owner.context.getText(R.string.app_name).toString(),
						"是否保存", "确定",
						new SaveConfirmListener(this), "取消", new DiscardConfirmListener(this));
				alert.show();
			}
		} else {
			owner.finish();
		}
	}
}
