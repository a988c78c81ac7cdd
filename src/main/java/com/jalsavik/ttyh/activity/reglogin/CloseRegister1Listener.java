/*
 * Click handler that closes the given Register1Activity by calling finish on it.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.view.View;

class CloseRegister1Listener implements View.OnClickListener {

	final Register1Activity activity;

	CloseRegister1Listener(final Register1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
