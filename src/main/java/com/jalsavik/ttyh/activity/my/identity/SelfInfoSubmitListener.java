/*
 * Dialog button handler that starts a new SaveInfoTask on the personal-info screen, with that
 * activity as the task's single context argument.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Context;
import android.content.DialogInterface;

class SelfInfoSubmitListener implements DialogInterface.OnClickListener {
    final SelfInformationActivity activity;

    SelfInfoSubmitListener(SelfInformationActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		this.activity.new SaveInfoTask().execute(new Context[]{activity});
	}
}
