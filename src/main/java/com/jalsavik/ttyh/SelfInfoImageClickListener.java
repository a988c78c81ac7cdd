/*
 * Starts SelfInformationActivity through the fragment's own startActivity, building the Intent
 * with the fragment's host activity as read at click time.
 */
package com.jalsavik.ttyh;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.my.identity.SelfInformationActivity;

/**
 * Opens SelfInformationActivity from the header image with no login check, unlike most "My" tab
 * entries.
 */
class SelfInfoImageClickListener implements View.OnClickListener {
	final MyFragment myFragment;

	SelfInfoImageClickListener(MyFragment myFragment) {
		this.myFragment = myFragment;
	}

	@Override
	public void onClick(View v) {
		myFragment.startActivity(new Intent(myFragment.getActivity(), SelfInformationActivity.class));
	}

}
