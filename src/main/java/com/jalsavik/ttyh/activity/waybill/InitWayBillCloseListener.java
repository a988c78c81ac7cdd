/*
 * Dialog button callback that holds an InitWayBillActivity, but its onClick body is empty, so
 * pressing it changes nothing in the activity.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.DialogInterface;

class InitWayBillCloseListener implements DialogInterface.OnClickListener {

	final InitWayBillActivity act;

	InitWayBillCloseListener(InitWayBillActivity act) {
		this.act = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
