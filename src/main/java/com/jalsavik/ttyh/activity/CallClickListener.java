/*
 * Places a phone call to one contact when a view is clicked. Logged-in users first have the number
 * stored in the "LOGIN" preferences and a save-dial-history request sent for contactId; the reply
 * goes to a DialHistoryHandler, which starts the call. Other users get the call intent at once.
 */
package com.jalsavik.ttyh.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import cn.solterio.util.HttpRequestThread;

import com.jalsavik.ttyh.util.LoginManager;

class CallClickListener implements View.OnClickListener {
	final MainCallShareActivity activity;
	final String phoneNumber;
	final int contactId;

	CallClickListener(MainCallShareActivity activity, String phoneNumber,
			int contactId) {

		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.contactId = contactId;
	}

	@Override
	public void onClick(View v) {
		final Handler saveDialHistoryHandler = new DialHistoryHandler(this);
		// On API levels above Froyo the preferences open with MODE_MULTI_PROCESS, otherwise with
		// MODE_PRIVATE.
		SharedPreferences sp = activity.getSharedPreferences(
				"LOGIN",
				Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
						: Context.MODE_PRIVATE);
		if (LoginManager.isLoggedIn()) {
			// logged-in users record the dial first; the handler places the call
			sp.edit().putString("DAIL_PHONENO", phoneNumber).apply();
			new HttpRequestThread(saveDialHistoryHandler,
					("http://freight.example/mvc/"
							+ "save_dial_history_" + contactId),
					 1).start();
		} else {
			// ACTION_CALL dials the number straight away instead of opening the dialer, and the
			// "tel:" URI carries phoneNumber exactly as given.
			Intent myIntentDial = new Intent();
			myIntentDial.setAction(Intent.ACTION_CALL);
			myIntentDial.setData(Uri.parse("tel:" + phoneNumber));
			activity.startActivity(myIntentDial);
		}
	}
}
