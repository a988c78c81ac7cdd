/*
 * Cancel-button handler for the delete confirmation dialog that DeleteClickListener builds; its
 * onClick takes no action.
 */
package com.jalsavik.ttyh.view;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;

	DeleteCancelListener(DeleteClickListener deleteClickListener) {
		this.owner = deleteClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
