/*
 * Connects the origin city spinner of FilterGoodsActivity to two things: the start address text
 * and RegionSpinnerHelper. The helper is given every position, including 0.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;
import android.widget.AdapterView;

import com.jalsavik.ttyh.activity.release.RegionSpinnerHelper;

/**
 * Handles the origin city spinner. A real, non-"不限" choice writes "province-city" into the
 * start address box. Counties are then loaded for the position, with 0 meaning no choice and also
 * used when nothing is selected.
 */
class FromCitySelectListener implements AdapterView.OnItemSelectedListener {
    final FilterGoodsActivity activity;
    final RegionSpinnerHelper callback;

    FromCitySelectListener(FilterGoodsActivity activity, RegionSpinnerHelper callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
        if (position != 0) {
            String city = this.activity.fromCitySpinner.getItemAtPosition(position).toString();
            if (!city.equals("不限")) {
                // The province comes from the province spinner's current selection, e.g. 广东 and
                // 深圳市 give 广东-深圳市. The whole box is replaced, so earlier typed text is lost.
                this.activity.startAddressEdit.setText(this.activity.fromProvinceSpinner.getSelectedItem().toString() + "-" + city);
            }
        }
        // Counties reload on every selection, including those that left the text unchanged.
        callback.loadCounties(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        callback.loadCounties(0);
    }
}
