/*
 * Handles the next-step button of the first registration step. A phone field that is empty or only
 * whitespace shows a toast; anything else starts the activity's LoginCheckTask with the clicked
 * view's context.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

class NextStepListener implements View.OnClickListener {

	final Register1Activity activity;

	NextStepListener(final Register1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.phoneEdit.getText().toString().trim().equals("")) {
			Toast.makeText(activity, "请输入手机号！", Toast.LENGTH_SHORT).show();
		} else {
			activity.new LoginCheckTask().execute(new Context[]{v.getContext()});
		}
	}
}
