/*
 * Toggles the orderPopup dropdown on SelectCarActivity. A click hides it when it is already
 * showing; otherwise it opens the popup anchored below orderLayout.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;

class OrderClickListener implements View.OnClickListener {
    final SelectCarActivity activity;

    OrderClickListener(SelectCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.orderPopup.isShowing()) {
            activity.orderPopup.dismiss();
        } else {
            activity.orderPopup
                    .showAsDropDown(activity.orderLayout);
        }
    }
}
