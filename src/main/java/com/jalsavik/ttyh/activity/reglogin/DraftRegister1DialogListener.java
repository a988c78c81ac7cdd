/*
 * On a dialog click after the phone check in Register1Activity, opens Register2Activity to resume
 * a draft registration, then finishes the first step. It passes actionType 0, the checked phone
 * number and the draft snapshot key from the server response.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class DraftRegister1DialogListener implements DialogInterface.OnClickListener {
	final Register1Activity.LoginCheckTask task;
	final JSONObject response;

	DraftRegister1DialogListener(final Register1Activity.LoginCheckTask task,
			final JSONObject response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Intent intent = new Intent(task.register1Activity,
					Register2Activity.class);
			intent.putExtra("actionType", 0);
			intent.putExtra("mobileNo", task.phoneNo);
			// A response without draftUserSnapShotKey makes getString throw before startActivity
			// runs, so the user stays on the first step and sees an error toast.
			intent.putExtra("draftUserSnapShotKey",
					response.getString("draftUserSnapShotKey"));
			task.register1Activity.startActivity(intent);
			task.register1Activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(task.context, "系统异常！", Toast.LENGTH_SHORT).show();
		}

	}
}
