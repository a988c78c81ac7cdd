/*
 * Click handler for the release-goods button wired up in WayBillProductsFragment.bindViews; it
 * opens ReleaseGoodsActivity.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.release.ReleaseGoodsActivity;

class InitWayBillReleaseListener implements View.OnClickListener {

	final WayBillProductsFragment fragment;

	InitWayBillReleaseListener(WayBillProductsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The intent is built with the fragment's hostActivity as context but is started through
		// the fragment itself.
		Intent intent = new Intent(fragment.hostActivity,
				ReleaseGoodsActivity.class);
		fragment.startActivity(intent);
	}

}
