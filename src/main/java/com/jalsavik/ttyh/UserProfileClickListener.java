/*
 * Opens the personal information screen for the userId fixed at construction, sending it as the
 * userId intent extra on each click.
 */
package com.jalsavik.ttyh;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.detail.PersonalInformationActivity;

class UserProfileClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	final String userId;

	UserProfileClickListener(HomeFragment fragment, String userId) {
		this.fragment = fragment;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(fragment.getActivity(), PersonalInformationActivity.class);
		i.putExtra("userId", userId);
		fragment.startActivity(i);
	}

}
