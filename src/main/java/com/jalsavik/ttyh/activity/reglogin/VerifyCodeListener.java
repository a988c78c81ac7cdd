package com.jalsavik.ttyh.activity.reglogin;

import android.content.Context;
import android.view.View;

class VerifyCodeListener implements View.OnClickListener {
	final Register2Activity activity;

	VerifyCodeListener(final Register2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.new ResendCodeTask().execute(new Context[]{v.getContext()});
	}
}
