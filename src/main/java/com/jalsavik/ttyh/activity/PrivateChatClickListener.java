/*
 * Opens a private chat with one contact on click. For logged-in users it fetches user info through
 * ViewUtil with a PrivateChatHandler, which starts the chat when its message arrives; other users
 * get a login prompt.
 */
package com.jalsavik.ttyh.activity;

import android.view.View;
import android.widget.Toast;

import cn.solterio.util.ViewUtil;

import com.jalsavik.ttyh.util.LoginManager;

class PrivateChatClickListener implements View.OnClickListener {
	final MainCallShareActivity activity;
	final int contactId;

	PrivateChatClickListener(MainCallShareActivity activity, int contactId) {

		this.activity = activity;
		this.contactId = contactId;
	}

	@Override
	public void onClick(View v) {
		if (LoginManager.isLoggedIn()) {
			ViewUtil.fetchUserInfo(activity, new PrivateChatHandler(this));
		} else {
			Toast.makeText(activity, "请先登录！", Toast.LENGTH_LONG).show();
		}
	}
}
