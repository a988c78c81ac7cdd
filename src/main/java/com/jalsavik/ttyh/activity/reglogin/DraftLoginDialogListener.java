/*
 * On a dialog click after a login attempt, opens Register2Activity to resume an unfinished
 * registration, then finishes the login screen. It passes actionType 0, the task's account number
 * and the draft snapshot key taken from the server response.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class DraftLoginDialogListener implements DialogInterface.OnClickListener {
	final LoginActivity.AccountLoginTask task;
	final JSONObject response;

	DraftLoginDialogListener(final LoginActivity.AccountLoginTask task,
			final JSONObject response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Intent intent = new Intent(task.loginActivity,
					Register2Activity.class);
			intent.putExtra("actionType", 0);
			intent.putExtra("mobileNo", task.accountNo);
			// getString throws when the response has no draftUserSnapShotKey; control then jumps
			// to the catch, so nothing is started, the login screen stays open and only an error
			// toast appears.
			intent.putExtra("draftUserSnapShotKey",
					response.getString("draftUserSnapShotKey"));
			task.loginActivity.startActivity(intent);
			task.loginActivity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(task.context, "系统异常！", Toast.LENGTH_SHORT).show();
		}
	}
}
