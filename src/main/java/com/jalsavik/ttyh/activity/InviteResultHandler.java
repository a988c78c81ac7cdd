/*
 * Handles the server reply to an invite-code submission: it shows a toast and records in the
 * "HAVEN_INPUTED_CODE" preferences that a code has been entered. The checks run in order. A
 * "haslogin" key means the user must log in, a "success" key means success, and anything else
 * shows errMsg.
 */
package com.jalsavik.ttyh.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class InviteResultHandler extends Handler {
	final ContactListActivity activity;

	InviteResultHandler(ContactListActivity activity) {

		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String jsonStr;
		JSONObject returnObj;
		try {
			jsonStr = msg.obj.toString();

			returnObj = new JSONObject(jsonStr);
			// Only the presence of these keys is tested, not their values, so "success": false
			// still counts as success.
			boolean isHaslogin = returnObj.has("haslogin");
			boolean isSuccess = returnObj.has("success");
			if(isHaslogin){
				Toast.makeText(activity, "请先登录！", Toast.LENGTH_LONG).show();
				return;
			}
			// Returning here keeps the errMsg lookup below from running on a success reply, which
			// need not carry errMsg.
			if(isSuccess){
				Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
				SharedPreferences sp = activity.getSharedPreferences(
						"HAVEN_INPUTED_CODE",
						Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
								: Context.MODE_PRIVATE);
				sp.edit().putBoolean("ISINPUTED", true).apply();
				return;
			}else{
				// A failure reply without errMsg throws a JSONException here, which is caught and
				// printed, so no flag is stored.
				Toast.makeText(activity, returnObj.getString("errMsg"), Toast.LENGTH_LONG).show();
			}
			// an inviter set earlier also counts as entered
			if(returnObj.getString("errMsg").equals("您之前已经设定了您的邀请人了!")){
					SharedPreferences sp = activity.getSharedPreferences(
							"HAVEN_INPUTED_CODE",
							Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
									: Context.MODE_PRIVATE);
					sp.edit().putBoolean("ISINPUTED", true).apply();
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
