/*
 * Click handler that closes the given LoginActivity by calling finish on it.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.view.View;

class CloseLoginListener implements View.OnClickListener {

	final LoginActivity activity;

	CloseLoginListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
