package com.jalsavik.ttyh.activity.detail;

import android.os.Handler;
import android.os.Message;

import io.rong.imkit.RongIM;

class ContactChatHandler extends Handler {
	final ChatClickListener owner;

	ContactChatHandler(ChatClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// The chat target is owner.userId as text. The message content is never read.
		RongIM.getInstance().startPrivateChat(owner.fragment.activity,
				("" + owner.userId), "");
	}
}
