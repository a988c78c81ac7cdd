/*
 * Opens the friend list screen from HomeFragment for a logged-in user; a user who is not logged in
 * gets a short toast asking to log in first, and no screen opens.
 */
package com.jalsavik.ttyh;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalsavik.ttyh.activity.friend.MyFriendActivity;
import com.jalsavik.ttyh.util.LoginManager;

class FriendClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	
	FriendClickListener(HomeFragment fg)	{
		this.fragment = fg;
	}
	
	@Override
	public void onClick(View v) {
		if (LoginManager.isLoggedIn()) {
			Intent i = new Intent(fragment.getActivity(), MyFriendActivity.class);
			fragment.startActivity(i);
		} else {
			Toast.makeText(fragment.getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
		}
	}
}
