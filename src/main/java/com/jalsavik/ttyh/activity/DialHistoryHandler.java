/*
 * Handles the reply to the save-dial-history request and then calls the listener's number. The
 * reply must parse as JSON with a boolean "success" key, but its value is not used. A parse
 * failure or a missing key skips the call.
 */
package com.jalsavik.ttyh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class DialHistoryHandler extends Handler {
	final CallClickListener clickListener;

	DialHistoryHandler(CallClickListener clickListener) {

		this.clickListener = clickListener;
	}

	@Override
	public void handleMessage(Message msg) {
		JSONObject returnObj;
		try {
			String jsonStr = msg.obj.toString();
			returnObj = new JSONObject(jsonStr);
			// getBoolean throws when the key is missing or is not a boolean; true and false both
			// go on to dial.
			returnObj.getBoolean("success");
			Intent myIntentDial = new Intent();
			myIntentDial.setAction(Intent.ACTION_CALL);
			myIntentDial.setData(Uri.parse("tel:" + clickListener.phoneNumber));
			clickListener.activity.startActivity(myIntentDial);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
