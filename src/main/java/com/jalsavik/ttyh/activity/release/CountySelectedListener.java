/*
 * Passes the selected position of the spinner it is attached to into
 * RegionSpinnerHelper.updateRegion. When the selection is cleared, it passes position 0, the first
 * entry.
 */
package com.jalsavik.ttyh.activity.release;

import android.view.View;
import android.widget.AdapterView;

class CountySelectedListener implements AdapterView.OnItemSelectedListener {
    final ReleaseGoodsThreeFragment fragment;
    final RegionSpinnerHelper selector;

    CountySelectedListener(ReleaseGoodsThreeFragment fragment, RegionSpinnerHelper selector) {
        this.fragment = fragment;
        this.selector = selector;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selector.updateRegion(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        selector.updateRegion(0);
    }
}
