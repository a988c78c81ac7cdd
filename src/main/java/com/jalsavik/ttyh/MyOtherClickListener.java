/*
 * Opens the profile page's other-settings screen on every click, with no login check, using the
 * fragment's activity as the context.
 */
package com.jalsavik.ttyh;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.my.MyOtherActivity;

class MyOtherClickListener implements View.OnClickListener {
	final MyFragment myFragment;

	MyOtherClickListener(MyFragment myFragment) {
		this.myFragment = myFragment;
	}

	@Override
	public void onClick(View v) {
		myFragment.startActivity(new Intent(myFragment.getActivity(), MyOtherActivity.class));
	}

}
