/*
 * Confirms the car filter screen. It appends the shape, weight and length selections to the
 * activity's chosen filter list, publishes that list through SelectCarActivity's static field,
 * then returns result code 1 and closes.
 */
package com.jalsavik.ttyh.activity.search;

import android.content.Intent;
import android.view.View;

class FilterCarConfirmClickListener implements View.OnClickListener {
    final FilterCarActivity activity;

    FilterCarConfirmClickListener(FilterCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.chosenFilters.add(this.activity.shapeSelection);
        this.activity.chosenFilters.add(this.activity.weightSelection);
        this.activity.chosenFilters.add(this.activity.lengthSelection);
        SelectCarActivity.selectedFilters = this.activity.chosenFilters;
        // An empty Intent is returned rather than null, because SelectGoodsActivity's result
        // handler, for one, ignores results whose data is null.
        this.activity.setResult(1, new Intent());
        this.activity.finish();
    }
}
