/*
 * Closes the plate number screen on click, without checking for unsaved input.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final PlateNumActivity owner;
	
	CloseClickListener(PlateNumActivity parent) {
		owner = parent;
	}
	public void onClick(View v) {
		 owner.finish();
	}
}
