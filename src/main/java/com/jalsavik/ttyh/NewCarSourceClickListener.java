/*
 * Opens the new car source screen from HomeFragment on every click, with no login check, using the
 * fragment's activity as the intent's context.
 */
package com.jalsavik.ttyh;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.release.NewCarSourceActivity;

class NewCarSourceClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	NewCarSourceClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent i = new Intent(fragment.getActivity(), NewCarSourceActivity.class);
		fragment.startActivity(i);
	}

}
