/*
 * Receives the reply to an image delete request and takes no action on it, since the list was
 * already updated before sending.
 */
package com.jalsavik.ttyh.activity.my;

import android.os.Handler;
import android.os.Message;

class DeleteHandler extends Handler {
	final DeleteDialogListener dialogListener;

	DeleteHandler(DeleteDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
