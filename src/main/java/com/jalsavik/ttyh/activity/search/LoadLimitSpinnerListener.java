package com.jalsavik.ttyh.activity.search;

import android.view.View;
import android.widget.AdapterView;

import com.jalsavik.ttyh.activity.release.RegionSpinnerHelper;

/**
 * Handles the origin province spinner. A real, non-"不限" choice writes "country-province" into the
 * start address box. Counties are then loaded for the position, with 0 meaning no choice and also
 * used when nothing is selected.
 */
class LoadLimitSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FilterGoodsActivity activity;
    final RegionSpinnerHelper callback;

    LoadLimitSpinnerListener(FilterGoodsActivity activity, RegionSpinnerHelper callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
        if (position != 0) {
            String city = this.activity.fromProvinceSpinner.getItemAtPosition(position).toString();
            if (!city.equals("不限")) {
                this.activity.startAddressEdit.setText(new StringBuilder(String.valueOf(this.activity.fromCountrySpinner.getSelectedItem().toString())).append("-").append(city).toString());
            }
        }
        callback.loadCounties(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        callback.loadCounties(0);
    }
}
