/*
 * Opens MainCallShareActivity when a user card's phone icon is clicked. It passes the mobile
 * number, the user's id and the prepared share text as the extras "mobile", "userID" and
 * "messageStr". The number and text are fixed at bind time, while the id is read from UserInfo
 * when clicked.
 */
package com.jalsavik.ttyh.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.MainCallShareActivity;
import com.jalsavik.ttyh.model.UserInfo;

class UserShareListener implements View.OnClickListener {
	final UserCardView owner;
	final Context context;
	final String mobile;
	final UserInfo userProfile;
	final String messageStr;

	UserShareListener(UserCardView userCardView, Context context, String mobile, UserInfo userInfo, String messageStr) {
		this.owner = userCardView;
		this.context = context;
		this.mobile = mobile;
		this.userProfile = userInfo;
		this.messageStr = messageStr;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, MainCallShareActivity.class);
		intent.putExtra("mobile", mobile);
		intent.putExtra("userID", userProfile.getUserId());
		intent.putExtra("messageStr", messageStr);
		context.startActivity(intent);
	}
}
