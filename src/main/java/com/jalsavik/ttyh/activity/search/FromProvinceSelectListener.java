/*
 * Handles the origin province spinner of FilterGoodsActivity. Any position other than 0 writes the
 * province name alone into the start address box. Every selection reloads the cities through
 * RegionSpinnerHelper, with no selection passed as 0.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;
import android.widget.AdapterView;

import com.jalsavik.ttyh.activity.release.RegionSpinnerHelper;

class FromProvinceSelectListener implements AdapterView.OnItemSelectedListener {
    final FilterGoodsActivity activity;
    final RegionSpinnerHelper callback;

    FromProvinceSelectListener(FilterGoodsActivity activity, RegionSpinnerHelper callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position != 0) {
            String regionName = activity.fromProvinceSpinner.getItemAtPosition(position).toString();
            // Position 0 is already skipped, and other positions are checked only for a null or
            // empty name, not for 不限.
            if(regionName != null && !regionName.equals("")) {
                activity.startAddressEdit.setText(regionName);
            }
        }
        // Cities reload even when the address text was left unchanged.
        callback.loadCities(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        callback.loadCities(0);
    }
}
