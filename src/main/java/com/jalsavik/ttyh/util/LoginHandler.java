/*
 * Handles the reply to LoginManager.requestLogin, turning the server's viewName into a local
 * logout or login.
 */
package com.jalsavik.ttyh.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginHandler extends Handler {
	final Context context;

	LoginHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// 1 is the request code that requestLogin passes. Other messages and unknown viewName
		// values are ignored, and a reply without viewName is only printed.
		if (msg.what == 1) {
			try {
				String result = msg.obj.toString();
				JSONObject json = new JSONObject(result);
				String viewName = json.getString("viewName");
				if ("user/login".equals(viewName)) {
					LoginManager.logout(context);
				} else if ("user/home".equals(viewName)) {
					LoginManager.login(context, result);
				}
			} catch (JSONException e) {

				e.printStackTrace();

			}

		}
	}

}
