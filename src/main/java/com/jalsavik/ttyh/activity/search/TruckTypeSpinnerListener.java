package com.jalsavik.ttyh.activity.search;

import android.view.View;
import android.widget.AdapterView;

import com.jalsavik.ttyh.activity.release.RegionSpinnerHelper;

/**
 * Handles the destination province spinner. A real, non-"不限" choice writes "country-province" into
 * the end address box. Counties are then loaded for the position, and 0 is used when nothing is
 * selected.
 */
class TruckTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FilterGoodsActivity activity;
    final RegionSpinnerHelper callback;

    TruckTypeSpinnerListener(FilterGoodsActivity activity, RegionSpinnerHelper callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
        if (position != 0) {
            String province = this.activity.toProvinceSpinner.getItemAtPosition(position).toString();
            if (!province.equals("不限")) {
                this.activity.endAddressEdit.setText(new StringBuilder(String.valueOf(this.activity.toCountrySpinner.getSelectedItem().toString())).append("-").append(province).toString());
            }
        }
        callback.loadCounties(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        callback.loadCounties(0);
    }
}
