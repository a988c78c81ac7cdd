/*
 * Click handler that closes the given Register2Activity by calling finish on it.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.view.View;

class CloseRegister2Listener implements View.OnClickListener {
	final Register2Activity activity;

	CloseRegister2Listener(final Register2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
