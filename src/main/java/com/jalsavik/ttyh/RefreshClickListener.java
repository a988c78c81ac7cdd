package com.jalsavik.ttyh;

import android.view.View;

/**
 * Every click goes to the fragment's togglePageMode.
 */
class RefreshClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	RefreshClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.togglePageMode();
	}

}
