/*
 * Passes the selected position of the spinner it is attached to into
 * RegionSpinnerHelper.loadCities. When the selection is cleared, it passes position 0, the first
 * province entry.
 */
package com.jalsavik.ttyh.activity.release;

import android.view.View;
import android.widget.AdapterView;

class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    final ReleaseGoodsThreeFragment fragment;
    final RegionSpinnerHelper selector;

    ProvinceSelectedListener(ReleaseGoodsThreeFragment fragment, RegionSpinnerHelper selector) {
        this.fragment = fragment;
        this.selector = selector;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selector.loadCities(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        selector.loadCities(0);
    }
}
