package com.jalsavik.ttyh.activity.search;

import android.view.View;

class FilterGoodsConfirmClickListener implements View.OnClickListener {
    final FilterGoodsActivity activity;

    FilterGoodsConfirmClickListener(FilterGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicking resets every choice on the goods filter screen.
        activity.resetFilters();
    }
}
