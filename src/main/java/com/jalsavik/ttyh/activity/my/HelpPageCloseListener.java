/*
 * Click handler that finishes the given HelppageActivity, closing the help pages.
 */
package com.jalsavik.ttyh.activity.my;

import android.view.View;

class HelpPageCloseListener implements View.OnClickListener {

	final HelppageActivity activity;

	HelpPageCloseListener(HelppageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
