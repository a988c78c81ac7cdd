/*
 * Click handler that finishes the InitWayBillActivity it holds, so the bound view acts as that
 * screen's back button.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.view.View;

class InitWayBillBackListener implements View.OnClickListener {

	final InitWayBillActivity act;

	InitWayBillBackListener(InitWayBillActivity act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		act.finish();
	}

}
