/*
 * When the city spinner's selection changes, refills the county spinner through the shared
 * RegionSpinnerHelper. With nothing selected, it loads the counties of the first city.
 */
package com.jalsavik.ttyh.activity.release;

import android.view.View;
import android.widget.AdapterView;

class CitySpinnerListener implements AdapterView.OnItemSelectedListener {
    final AddressFragment outer;

    final RegionSpinnerHelper handler;

    CitySpinnerListener(AddressFragment fragment, RegionSpinnerHelper helper) {
        outer = fragment;
        this.handler = helper;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {

        handler.loadCounties(arg2);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

        handler.loadCounties(0);
    }
}
