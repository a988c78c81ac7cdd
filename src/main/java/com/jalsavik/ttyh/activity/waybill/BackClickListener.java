/*
 * Closes the InitWayBill screen by calling finish on it when the back view is clicked.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final InitWayBill bill;

    BackClickListener(InitWayBill initWayBill){
        super();
        this.bill = initWayBill;
    }

    @Override
    public void onClick(View view){
        this.bill.finish();
    }
}
