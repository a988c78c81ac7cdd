package com.jalsavik.ttyh.activity;

import android.view.View;
import android.widget.Toast;

import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.StringUtil;

class InviteCodeSubmitListener implements View.OnClickListener {
	final ContactListActivity activity;

	InviteCodeSubmitListener(ContactListActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With an empty code only a prompt is shown and no request is sent.
		if (StringUtil.isEmpty(activity.inviteCodeInput.getText().toString())) {
			Toast.makeText(activity, "请输入邀请码", Toast.LENGTH_LONG).show();
		} else {
			// The code is upper-cased before it is appended to the request path. The response goes
			// to the activity's inviteResultHandler.
			String urlstr = "http://freight.example/mvc/referMyInviteUser_"
					+ ContactListActivity.toUpper(activity.inviteCodeInput
							.getText().toString());
			new HttpRequestThread(
					activity.inviteResultHandler, urlstr, null, 1).start();
		}
	}

}
