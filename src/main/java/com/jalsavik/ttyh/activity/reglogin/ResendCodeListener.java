/*
 * Click handler on the registration step that starts a new ResendCodeTask, passing the clicked
 * view's Context as the task argument.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.content.Context;
import android.view.View;

class ResendCodeListener implements View.OnClickListener {
	final Register2Activity activity;

	ResendCodeListener(final Register2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.new ResendCodeTask().execute(new Context[]{v.getContext()});
	}
}
