/*
 * Spinner listener for the destination province in FilterGoodsActivity; it puts the province into
 * the end address box and asks the region helper to fill the city spinner.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;
import android.widget.AdapterView;

import com.jalsavik.ttyh.activity.release.RegionSpinnerHelper;

/**
 * Handles the destination province spinner. A non-empty choice other than position 0 is written
 * alone into the end address box. Cities are then loaded for the position, and 0 is used when
 * nothing is selected.
 */
class ToProvinceSelectListener implements AdapterView.OnItemSelectedListener {
    final FilterGoodsActivity activity;
    final RegionSpinnerHelper callback;

    ToProvinceSelectListener(FilterGoodsActivity activity, RegionSpinnerHelper callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
        if (position != 0) {
            String item = this.activity.toProvinceSpinner.getItemAtPosition(position).toString();
            // Unlike the city and county listeners, there is no 不限 check here; only a null or
            // empty label is skipped.
            if (null != item && !item.equals("")) {
                this.activity.endAddressEdit.setText(item);
            }
        }
        // Runs for every position, including 0, so the city list is always rebuilt after a
        // province change.
        callback.loadCities(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        callback.loadCities(0);
    }
}
