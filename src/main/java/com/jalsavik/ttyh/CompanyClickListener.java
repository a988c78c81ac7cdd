/*
 * Opens the company screen from the profile page when LoginManager reports a login, and otherwise
 * shows a short toast asking the user to log in first.
 */
package com.jalsavik.ttyh;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalsavik.ttyh.activity.my.identity.CompanyActivity;
import com.jalsavik.ttyh.util.LoginManager;

class CompanyClickListener implements View.OnClickListener {
	final MyFragment myFragment;

	CompanyClickListener(MyFragment myFragment) {
		this.myFragment = myFragment;
	}

	@Override
	public void onClick(View view) {
		// Login is checked at click time, so a login that happens after the listener is attached
		// still counts.
		if (LoginManager.isLoggedIn()) {
			myFragment.startActivity(new Intent(myFragment.getActivity(), CompanyActivity.class));
		} else {
			Toast.makeText(myFragment.getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
		}
	}

}
