/*
 * Dialog button handler that calls restoreFields directly on the personal-info screen it holds,
 * without going through a back-click listener.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class SelfInfoCancelListener implements DialogInterface.OnClickListener {
    final SelfInformationActivity activity;

    SelfInfoCancelListener(SelfInformationActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		this.activity.restoreFields();
	}
}
