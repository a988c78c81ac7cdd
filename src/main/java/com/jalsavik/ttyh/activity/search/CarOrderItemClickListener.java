/*
 * Sort-menu item handler of SelectCarActivity. The clicked position becomes selectedIndex and its
 * share_key text becomes the filter label. The popup then closes and carFragment searches again in
 * the new order.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;
import android.widget.AdapterView;

class CarOrderItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCarActivity activity;

    CarOrderItemClickListener(SelectCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.selectedIndex = position;
        activity.filterText.setText(activity.orderItems
                .get(position).get("share_key"));
        activity.orderPopup.dismiss();
        activity.carFragment.applySearch(activity.searchEdit,
                activity.selectedIndex);
    }
}
