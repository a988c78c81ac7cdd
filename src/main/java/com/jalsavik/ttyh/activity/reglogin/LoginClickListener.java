/*
 * Handles the login button. It checks the inputs in order and shows the first problem in the hint
 * text, so an empty phone field hides any complaint about the password.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(activity.phoneEdit.getText().toString())) {
			activity.hintText.setText("请输入手机号码!");
		} else if (TextUtils.isEmpty(activity.passwordEdit.getText().toString())) {
			activity.hintText.setText("请输入密码!");
		} else {
			// Runs only when both fields have text. It shows the activity's dialog, hides the soft
			// keyboard through the focused view's window token, then starts the login task with
			// the clicked view's context.
			activity.showDialog();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			activity.new AccountLoginTask().execute(v.getContext());
		}
	}
}
