/*
 * Sends the release fragment's city spinner changes to RegionSpinnerHelper.loadCounties.
 */
package com.jalsavik.ttyh.activity.release;

import android.view.View;
import android.widget.AdapterView;

/**
 * A middle-level pick reloads the counties. With nothing selected it loads those for entry 0.
 */
class CitySelectedListener implements AdapterView.OnItemSelectedListener {
    final ReleaseGoodsThreeFragment fragment;
    /**
     * The spinner position passes through unchanged, so picking index 0 has the same effect as
     * having no selection.
     */
    final RegionSpinnerHelper selector;

    CitySelectedListener(ReleaseGoodsThreeFragment fragment, RegionSpinnerHelper selector) {
        this.fragment = fragment;
        this.selector = selector;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selector.loadCounties(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        selector.loadCounties(0);
    }
}
