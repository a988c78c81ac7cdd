/*
 * Handles the messages that SmsEventHandler posts, on the thread whose looper this handler was
 * created on, so it can touch views and start activities. what 10 means the code was rejected; any
 * other message counts as accepted and is routed by the activity's actionType.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class Register2Handler extends Handler {
	final Register2Activity activity;

	Register2Handler(final Register2Activity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10) {
			Toast.makeText(activity, "输入验证码错误！", Toast.LENGTH_SHORT).show();
		} else if (activity.actionType == 0 || activity.actionType == 2) {
			Intent intent = new Intent(activity, Register3Activity.class);
			intent.putExtra("actionType", activity.actionType);
			intent.putExtra("mobileNo", activity.phoneTextView
					.getText().toString());
			intent.putExtra("draftUserSnapShotKey",
					activity.draftSnapShotKey);
			intent.putExtra("userName", activity.userName);
			intent.putExtra("changePasswordKey", activity.changePasswordKey);
			activity.startActivity(intent);
			activity.finish();
		} else if (activity.actionType == 1) {
			activity.new ForgetPasswordTask().execute(new Context[]{activity});
		}
	}
};
