/*
 * Opens the personal information screen for the userId captured at construction, passed as the
 * userId intent extra.
 */
package com.jalsavik.ttyh;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.detail.PersonalInformationActivity;

class UserProfileBannerClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	final String userId;

	UserProfileBannerClickListener(HomeFragment fragment, String userId) {
		this.fragment = fragment;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), PersonalInformationActivity.class);
		// The extra key userId is what the opened screen receives; a null userId is passed on as
		// is.
		intent.putExtra("userId", userId);
		fragment.startActivity(intent);

	}

}
