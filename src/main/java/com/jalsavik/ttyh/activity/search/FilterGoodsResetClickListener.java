/*
 * Reset-button handler of FilterGoodsActivity. It keeps only the activity reference and leaves the
 * clearing itself to resetFilters.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;

class FilterGoodsResetClickListener implements View.OnClickListener {
    final FilterGoodsActivity activity;

    FilterGoodsResetClickListener(FilterGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicking resets every choice on the goods filter screen.
        activity.resetFilters();
    }
}
