/*
 * Click handler that finishes the ShowMapActivity it holds, serving as that screen's back button.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.view.View;

class ShowMapBackListener implements View.OnClickListener {

	final ShowMapActivity activity;

	ShowMapBackListener(ShowMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
