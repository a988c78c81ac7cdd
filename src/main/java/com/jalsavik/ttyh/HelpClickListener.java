/*
 * Opens the help page from the profile fragment on every click, with no login check, using the
 * fragment's activity as the intent's context.
 */
package com.jalsavik.ttyh;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.my.HelppageActivity;

class HelpClickListener implements View.OnClickListener {
	final MyFragment myFragment;

	HelpClickListener(MyFragment myFragment) {
		this.myFragment = myFragment;
	}

	@Override
	public void onClick(View v) {
		myFragment.startActivity(new Intent(myFragment.getActivity(), HelppageActivity.class));
	}

}
