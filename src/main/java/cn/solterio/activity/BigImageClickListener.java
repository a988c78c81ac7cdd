/*
 * Closes the owning BigImageActivity on any click of the view it is attached to.
 */
package cn.solterio.activity;

import android.view.View;

class BigImageClickListener implements View.OnClickListener {
	final BigImageActivity activity;

	BigImageClickListener(BigImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
