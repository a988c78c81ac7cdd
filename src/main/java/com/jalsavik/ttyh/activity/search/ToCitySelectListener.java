/*
 * Spinner listener for the destination city in FilterGoodsActivity; it links that screen's end
 * address box to the shared region helper, which fills the next spinner level.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;
import android.widget.AdapterView;

import com.jalsavik.ttyh.activity.release.RegionSpinnerHelper;

/**
 * Handles the destination city spinner. A real, non-"不限" choice writes "province-city" into
 * the end address box. Counties are then loaded for the position, and 0 is used when nothing is
 * selected.
 */
class ToCitySelectListener implements AdapterView.OnItemSelectedListener {
    final FilterGoodsActivity activity;
    final RegionSpinnerHelper callback;

    ToCitySelectListener(FilterGoodsActivity activity, RegionSpinnerHelper callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
        // Position 0 is skipped, so the address box keeps its earlier text, but loadCounties still
        // runs for every position.
        if (position != 0) {
            String city = this.activity.toCitySpinner.getItemAtPosition(position).toString();
            if (!city.equals("不限")) {
                // For example, province 广东 and city 广州 give 广东-广州; a 不限 entry leaves the text
                // unchanged.
                this.activity.endAddressEdit.setText(this.activity.toProvinceSpinner.getSelectedItem().toString() + "-" + city);
            }
        }
        callback.loadCounties(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        callback.loadCounties(0);
    }
}
