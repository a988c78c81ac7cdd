/*
 * Bridges callbacks from SMSSDK to the given Handler, reacting only to verification-code
 * submission events. A completed submission sends an empty message 0; an error sends what 10,
 * which Register2Handler treats as a wrong code. Other results and other events are ignored.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

class SmsEventHandler extends EventHandler {
	final Register2Activity activity;
	final Handler handler;

	SmsEventHandler(final Register2Activity activity, final Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	@Override
	public void afterEvent(int event, int result, Object data) {
		if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
			if (result == SMSSDK.RESULT_COMPLETE) {
				handler.sendEmptyMessage(0);
			} else if (result == SMSSDK.RESULT_ERROR) {
				// obtainMessage reuses a pooled Message already targeted at this handler.
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = null;
				handler.sendMessage(msg);
			}
		}
	}
};
