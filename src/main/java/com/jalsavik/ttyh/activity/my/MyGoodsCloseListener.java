/*
 * Click handler that finishes the given MyGoodsActivity, closing the screen.
 */
package com.jalsavik.ttyh.activity.my;

import android.view.View;

class MyGoodsCloseListener implements View.OnClickListener {

	final MyGoodsActivity activity;

	MyGoodsCloseListener(MyGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
