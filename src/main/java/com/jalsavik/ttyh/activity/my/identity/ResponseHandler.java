/*
 * Handles a reply for the identity screen, delivered as a Message whose obj holds JSON text. It
 * clears saving and hides the spinner, then branches on viewName. On not_login it logs out, shows
 * a toast, opens the login screen and closes this one. On err it shows a system error toast, and
 * any other value is passed to fillUserInfo.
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

class ResponseHandler extends Handler {
	final MyIdentityActivity owner; 

	ResponseHandler(MyIdentityActivity parent) {
		owner = parent;
	}
	public void handleMessage(Message msg) {
		try {
			// Cleared for every reply, a failed or unparsable one too.
			owner.saving = false;
			if (owner.progressBar != null)
				owner.progressBar.setVisibility(View.GONE);
			String content = msg.obj.toString();
			JSONObject obj = new JSONObject(content);

			// A reply that lacks viewName, or text that is not JSON, throws JSONException and gets
			// the same system error toast.
			String viewName = obj.getString("viewName");
			if ("not_login".equals(viewName)) {
				LoginManager.logout(owner);
				Intent loginIntent = new Intent(owner.context, LoginActivity.class);
				Toast.makeText(owner, "请先登录！",
	                    Toast.LENGTH_SHORT).show();
				owner.context.startActivity(loginIntent);
				owner.finish();
			} else
			if ("err".equals(viewName)) {
				Toast.makeText(owner, "系统异常",
	                    Toast.LENGTH_SHORT).show();
			} else {
				owner.fillUserInfo(obj);
			}
		} catch (JSONException e) {
			Toast.makeText(owner, "系统异常",
                    Toast.LENGTH_SHORT).show();
		}
	}	
}
