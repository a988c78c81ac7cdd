/*
 * Click handler that starts a logout request. A user who is not logged in only gets a toast;
 * otherwise the progress bar is shown and a request thread is started with the activity's handler.
 */
package com.jalsavik.ttyh.activity.my;

import android.view.View;
import android.widget.Toast;

import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.NetworkUtils;

import com.jalsavik.ttyh.util.LoginManager;

class LogoutClickListener implements View.OnClickListener {

	final MyOtherActivity activity;

	LogoutClickListener(MyOtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!LoginManager.isLoggedIn()) {
			Toast.makeText(activity, "请先登录！", Toast.LENGTH_SHORT).show();
		} else {
			// progressBar may be null, so it is checked before use.
			if (activity.progressBar != null) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			if (!NetworkUtils.isNetworkAvailable(activity.context)) {
				Toast.makeText(activity.context, "网络不可用", Toast.LENGTH_LONG).show();
			}
			HttpRequestThread requester = new HttpRequestThread(activity.handler,
					"http://api.cargo-app.example/mvc/logoutJson", 1);
			requester.start();
		}
	}
}
