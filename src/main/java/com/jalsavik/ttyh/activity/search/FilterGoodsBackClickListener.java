/*
 * Closes the goods filter screen without a result, so SelectGoodsActivity receives null data and
 * does not search again.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;

class FilterGoodsBackClickListener implements View.OnClickListener {
    final FilterGoodsActivity activity;

    FilterGoodsBackClickListener(FilterGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
