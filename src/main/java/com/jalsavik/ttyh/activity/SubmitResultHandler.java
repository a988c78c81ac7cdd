/*
 * Shows the result of a submit request from the contact list screen. Only messages with what equal
 * to 1 are handled. A viewName of "success" hides the soft keyboard and shows a success toast, and
 * any other value shows the server's errMsg.
 */
package com.jalsavik.ttyh.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitResultHandler extends Handler {
	final ContactListActivity activity;

	SubmitResultHandler(ContactListActivity activity) {

		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String jsonStr;
		if (msg.what == 1) {
			jsonStr = msg.obj.toString();
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				// get throws when viewName is missing; the exception is caught and printed, and no
				// toast appears.
				if (jsonObj.get("viewName").equals("success")) {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							activity.getCurrentFocus().getWindowToken(), 0);
					Toast.makeText(activity, "提交成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity, jsonObj.getString("errMsg"),
							Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
