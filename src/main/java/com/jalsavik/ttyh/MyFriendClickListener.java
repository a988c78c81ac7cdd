/*
 * Opens the friends screen from the profile page when LoginManager reports a login, and otherwise
 * shows a short toast asking the user to log in first.
 */
package com.jalsavik.ttyh;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalsavik.ttyh.activity.friend.MyFriendActivity;
import com.jalsavik.ttyh.util.LoginManager;

class MyFriendClickListener implements View.OnClickListener {
	final MyFragment myFragment;

	MyFriendClickListener(MyFragment myFragment) {
		this.myFragment = myFragment;
	}

	@Override
	public void onClick(View view) {
		if (LoginManager.isLoggedIn()) {
			myFragment.startActivity(new Intent(myFragment.getActivity(), MyFriendActivity.class));
		} else {
			Toast.makeText(myFragment.getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
		}
	}

}
