/*
 * Opens a single-choice list dialog of the activity's truckTypes, titled for picking a vehicle
 * type, whose selection CarTypeSelectListener writes back into the form.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.view.View;

import cn.solterio.util.DialogUtil;

class CarTypeClickListener implements View.OnClickListener {
    final MyCarActivity activity;

    CarTypeClickListener(MyCarActivity activity) {
        this.activity = activity;
    }

    /**
     * Each tap builds a new dialog and a new CarTypeSelectListener, so no selection state is kept
     * between taps.
     */
    public void onClick(View v) {
        DialogUtil.createDialog(this.activity.context, 0, "选择车型", this.activity.truckTypes, new CarTypeSelectListener(this)).show();
    }
}
