/*
 * Opens the terms screen on top of Register1Activity without finishing it, so going back from the
 * terms returns to the form.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.content.Intent;
import android.view.View;

class OpenTermsListener implements View.OnClickListener {
	final Register1Activity activity;

	OpenTermsListener(final Register1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SolterioTerm.class);
		activity.startActivity(intent);
	}
}
