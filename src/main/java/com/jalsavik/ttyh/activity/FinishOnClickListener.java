/*
 * Closes the contact list activity on click by calling its finish.
 */
package com.jalsavik.ttyh.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
	final ContactListActivity activity;
	FinishOnClickListener(ContactListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		
	}
	
}
