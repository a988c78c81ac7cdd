/*
 * Opens the login screen from the profile page's top area on every click, using the fragment's
 * activity as the intent's context.
 */
package com.jalsavik.ttyh;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.reglogin.LoginActivity;

class MyFragmentLoginClickListener implements View.OnClickListener {
	final MyFragment myFragment;

	MyFragmentLoginClickListener(MyFragment myFragment) {
		this.myFragment = myFragment;
	}

	@Override
	public void onClick(View view) {
		myFragment.startActivity(new Intent(myFragment.getActivity(), LoginActivity.class));
	}

}
