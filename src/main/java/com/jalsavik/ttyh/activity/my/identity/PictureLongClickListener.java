/*
 * Long-press handler for picture buttons on BaseAddPictureActivity screens: a button with a
 * non-empty tag gets a one-item delete menu that ImageDeleteDialogListener handles.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;

import cn.solterio.R;
import cn.solterio.util.DialogUtil;

class PictureLongClickListener implements View.OnLongClickListener {
	final BaseAddPictureActivity owner;
	PictureLongClickListener(BaseAddPictureActivity parent) {
		owner = parent;
	}
	
	public boolean onLongClick(View v) {
    	// A missing or empty tag returns false, so the long press is not consumed. The cast below
    	// means the view must be an ImageButton.
    	if (v.getTag()!=null&& !v.getTag().equals("")) {
    		//确认对话框
    		ImageButton delButton = (ImageButton) v;
    		CharSequence[] items = {"删除"};
    		AlertDialog alert = DialogUtil.createDialog(owner.context, 0, owner.context.getString(R.string.app_name), items, new ImageDeleteDialogListener(this, v, delButton));
    		alert.show();
    		return true;
    	}
		return false;
	}
}
