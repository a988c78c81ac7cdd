package com.jalsavik.ttyh.activity.detail;

import android.view.View;

/**
 * Closes the truck detail screen; its onDestroy then unregisters the receiver.
 */
class CarDetailBackClickListener implements View.OnClickListener {
	
	final CarDetailActivity activity;
	CarDetailBackClickListener(CarDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
