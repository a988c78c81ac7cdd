/*
 * Opens MyGoodsActivity from the profile page when LoginManager reports a login, regardless of
 * HomeFragment.goodsPage, and otherwise shows a short toast asking the user to log in.
 */
package com.jalsavik.ttyh;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalsavik.ttyh.activity.my.MyGoodsActivity;
import com.jalsavik.ttyh.util.LoginManager;

class MyGoodsFragmentClickListener implements View.OnClickListener {
	final MyFragment myFragment;

	MyGoodsFragmentClickListener(MyFragment myFragment) {
		this.myFragment = myFragment;
	}

	@Override
	public void onClick(View view) {
		if (LoginManager.isLoggedIn()) {
			myFragment.startActivity(new Intent(myFragment.getActivity(), MyGoodsActivity.class));
		} else {
			Toast.makeText(myFragment.getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
		}
	}

}
