/*
 * Keeps the registration submit button in step with the agreement checkbox. Checking it enables
 * the button and paints it one background color; unchecking disables it and paints it another.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.graphics.Color;
import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
	final Register1Activity activity;

	AgreementCheckListener(final Register1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.submitButton.setEnabled(true);
			activity.submitButton.setBackgroundColor(Color
					.parseColor("#17bb92"));
		} else {
			activity.submitButton.setEnabled(false);
			activity.submitButton.setBackgroundColor(Color
					.parseColor("#cdd3d1"));
		}
	}
}
