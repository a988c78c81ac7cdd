/*
 * Handler that reacts only to messages whose what is 10, by calling updateUnreadBadge on the held
 * MainActivity; every other message is ignored.
 */
package com.jalsavik.ttyh;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10) {
			activity.updateUnreadBadge();
		}
	}

}
