/*
 * Starts a RongIM private chat with the listener's contact when a message arrives; the message
 * itself is never read and the chat title is empty.
 */
package com.jalsavik.ttyh.activity;

import android.os.Handler;
import android.os.Message;

import io.rong.imkit.RongIM;

class PrivateChatHandler extends Handler {
	final PrivateChatClickListener clickListener;

	PrivateChatHandler(PrivateChatClickListener clickListener) {

		this.clickListener = clickListener;
	}

	@Override
	public void handleMessage(Message msg) {
		// contactId is sent as decimal text, so 42 becomes "42".
		String userId = String.valueOf(clickListener.contactId);

		RongIM.getInstance().startPrivateChat(clickListener.activity, userId,
				"");

	}
}
