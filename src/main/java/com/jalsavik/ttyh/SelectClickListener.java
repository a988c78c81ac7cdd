/*
 * Opens a search screen from HomeFragment, chosen by the static goodsPage flag at click time:
 * false opens SelectCarActivity, true opens SelectGoodsActivity, with no login check.
 */
package com.jalsavik.ttyh;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.search.SelectCarActivity;
import com.jalsavik.ttyh.activity.search.SelectGoodsActivity;

class SelectClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	SelectClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (!HomeFragment.goodsPage) {
			Intent i = new Intent(fragment.getActivity(), SelectCarActivity.class);
			fragment.startActivity(i);
		} else {
			Intent i = new Intent(fragment.getActivity(), SelectGoodsActivity.class);
			fragment.startActivity(i);
		}
	}

}
