/*
 * Opens the login screen from HomeFragment on every click, taking the intent's context from the
 * fragment's hostActivity field rather than from getActivity().
 */
package com.jalsavik.ttyh;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.reglogin.LoginActivity;

class LoginClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	LoginClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.startActivity(new Intent(fragment.hostActivity, LoginActivity.class));
	}

}
