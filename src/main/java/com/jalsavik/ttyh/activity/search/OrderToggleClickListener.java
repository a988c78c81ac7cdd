/*
 * Toggles the goods sort popup: a click dismisses it when it is visible, and otherwise shows it as
 * a drop-down anchored below the order layout.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;

class OrderToggleClickListener implements View.OnClickListener {
    final SelectGoodsActivity activity;

    OrderToggleClickListener(SelectGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (this.activity.sortPopup.isShowing()) {
            this.activity.sortPopup.dismiss();
        } else {
            this.activity.sortPopup.showAsDropDown(this.activity.orderLayout);
        }
    }
}
