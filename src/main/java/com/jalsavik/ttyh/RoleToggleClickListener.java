/*
 * Reads HomeFragment's loading flag at click time; a click during a load is dropped, not queued,
 * so the user has to tap again after the load.
 */
package com.jalsavik.ttyh;

import android.view.View;

/**
 * A click goes to the fragment's togglePageMode, unless a page of the list is still loading
 * (its reply would be shown in the other mode's list).
 */
class RoleToggleClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	RoleToggleClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!fragment.loading) {
			fragment.togglePageMode();
		}
	}

}
