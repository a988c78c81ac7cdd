/*
 * Gathers the shape, weight, length and address selections held on FilterGoodsActivity into its
 * chosenFilters list. It hands that list to SelectGoodsActivity through a static field, then
 * closes the filter screen with result code 1.
 */
package com.jalsavik.ttyh.activity.search;

import android.content.Intent;
import android.view.View;

class CompleteFilterListener implements View.OnClickListener {
    final FilterGoodsActivity activity;

    CompleteFilterListener(FilterGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // These adds append to the existing list, which is never cleared here, so a second click
        // adds four more entries.
        activity.chosenFilters.add(activity.shapeSelection);
        activity.chosenFilters.add(activity.weightSelection);
        activity.chosenFilters.add(activity.lengthSelection);
        activity.chosenFilters.add(activity.addressInfo);
        // The static field now holds the same list object, not a copy.
        SelectGoodsActivity.selectedFilters = activity.chosenFilters;
        activity.setResult(1, new Intent());
        activity.finish();
    }
}
