/*
 * Spinner listener for the destination county in FilterGoodsActivity; it builds the full end
 * address from all three spinners and passes the position to the region helper.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;
import android.widget.AdapterView;

import com.jalsavik.ttyh.activity.release.RegionSpinnerHelper;

/**
 * Handles the destination county spinner. A real, non-"不限" choice writes "province-city-county"
 * into the end address box. The region is then updated with the position, and 0 is used when
 * nothing is selected.
 */
class ToCountySelectListener implements AdapterView.OnItemSelectedListener {
    final FilterGoodsActivity activity;
    final RegionSpinnerHelper callback;

    ToCountySelectListener(FilterGoodsActivity activity, RegionSpinnerHelper callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
        // Position 0 and 不限 leave the address box unchanged, while updateRegion runs in every
        // case.
        if (position != 0) {
            String county = this.activity.toCountySpinner.getItemAtPosition(position).toString();
            if (!county.equals("不限")) {
                // For example, 广东, 广州 and 天河 give 广东-广州-天河, read from the currently selected
                // province and city.
                this.activity.endAddressEdit.setText(this.activity.toProvinceSpinner.getSelectedItem().toString() + "-" + this.activity.toCitySpinner.getSelectedItem().toString() + "-" + county);
            }
        }
        callback.updateRegion(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        callback.updateRegion(0);
    }
}
