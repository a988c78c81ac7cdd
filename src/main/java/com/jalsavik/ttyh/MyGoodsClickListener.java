/*
 * Opens a goods screen from HomeFragment for a logged-in user, picking the screen by the static
 * HomeFragment.goodsPage flag; without a login it shows a short toast asking the user to log in
 * first.
 */
package com.jalsavik.ttyh;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalsavik.ttyh.activity.friend.AttentionGoodsActivity;
import com.jalsavik.ttyh.activity.my.MyGoodsActivity;
import com.jalsavik.ttyh.util.LoginManager;

class MyGoodsClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	MyGoodsClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (LoginManager.isLoggedIn()) {
			// goodsPage false opens MyGoodsActivity and true opens AttentionGoodsActivity; the
			// flag is read at click time.
			if (!HomeFragment.goodsPage) {
				Intent i = new Intent(fragment.getActivity(), MyGoodsActivity.class);
				fragment.startActivity(i);
			} else {
				Intent i = new Intent(fragment.getActivity(), AttentionGoodsActivity.class);
				fragment.startActivity(i);
			}
		} else {
			Toast.makeText(fragment.getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
		}
	}

}
