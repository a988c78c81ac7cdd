/*
 * Sort-menu item handler of SelectGoodsActivity. It stores the chosen row's index and share_key
 * label in the activity, closes the sort popup and has goodsFragment search again.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;
import android.widget.AdapterView;

class GoodsOrderItemClickListener implements AdapterView.OnItemClickListener {
    final SelectGoodsActivity activity;

    GoodsOrderItemClickListener(SelectGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The clicked row sets both the sort index and the label. The search restarts at page 0 in
        // the new order.
        activity.sortIndex = position;
        activity.filterText.setText(activity.sortData.get(position).get("share_key"));
        activity.sortPopup.dismiss();
        activity.goodsFragment.applySearch(activity.searchEdit, activity.sortIndex);
    }
}
