/*
 * Handles the server reply to a personal-info request. It first clears the saving state, then
 * parses msg.obj as JSON and branches on its viewName field. A not_login reply logs the user out
 * and moves to the login screen, an err reply shows an error toast, and any other reply fills the
 * form from the JSON.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jalsavik.ttyh.activity.reglogin.LoginActivity;
import com.jalsavik.ttyh.util.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

class SelfInfoHandler extends Handler {
	final SelfInformationActivity activity;

	SelfInfoHandler(SelfInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// Every reply, a failed or unparsable one too, clears the busy flag and hides the
			// progress bar before branching.
			activity.saving = false;
			if (activity.progressBar != null) {
				activity.progressBar.setVisibility(View.GONE);
			}
			// msg.obj must not be null, because only JSONException is caught below.
			String message = msg.obj.toString();
			JSONObject json = new JSONObject(message);
			String view_name = json.getString("viewName");
			if ("not_login".equals(view_name)) {
				LoginManager.logout(activity);
				Intent intent = new Intent(activity.context, LoginActivity.class);
				Toast.makeText(activity, "请先登录！", Toast.LENGTH_SHORT).show();
				activity.context.startActivity(intent);
				// Finishing closes this screen, so it is no longer on the back stack behind the
				// login screen.
				activity.finish();
			} else if ("err".equals(view_name)) {
				Toast.makeText(activity, "系统异常", Toast.LENGTH_SHORT).show();
			} else {
				activity.fillUserInfo(json);
			}
		} catch (JSONException e) {
			Toast.makeText(activity, "系统异常", Toast.LENGTH_SHORT).show();
		}
	}
}
