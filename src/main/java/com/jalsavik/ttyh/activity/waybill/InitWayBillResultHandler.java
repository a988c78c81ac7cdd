/*
 * Turns a server reply, carried as the text of msg.obj, into exactly one
 * InitWayBillActivity.showResult call. An errMsg text means failure with that message, a set
 * success flag means success with the msg text, and anything else means failure; a body that is
 * not JSON also reports failure.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.os.Handler;
import android.os.Message;

import com.jalsavik.ttyh.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class InitWayBillResultHandler extends Handler {

	final InitWayBillActivity activity;

	InitWayBillResultHandler(InitWayBillActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		JSONObject json = null;
		try {
			json = new JSONObject(msg.obj.toString());
			// An errMsg is checked before the success flag, so {"success":true,"errMsg":"x"} ends
			// in showResult(false, "x").
			String errMsg = JsonUtil.optString(json, "errMsg", null);
			if (errMsg != null) {
				activity.showResult(false, errMsg);
				return;
			}
			boolean result = JsonUtil.optBoolean(json, "success");
			if (result) {
				String info = JsonUtil.optString(json, "msg", null);
				activity.showResult(true, info);
			} else {
				activity.showResult(false, errMsg);
			}
			return;
		} catch (JSONException e) {
			// A body that is not valid JSON is reported as failed, without a message.
			e.printStackTrace();
			activity.showResult(false, null);
		}
	}

}
