/*
 * When the province spinner's selection changes, refills the city spinner through the shared
 * RegionSpinnerHelper. With nothing selected, it loads the cities of the first province.
 */
package com.jalsavik.ttyh.activity.release;

import android.view.View;
import android.widget.AdapterView;

class ProvinceSpinnerListener implements AdapterView.OnItemSelectedListener {
    final AddressFragment outer;

    final RegionSpinnerHelper handler;

    ProvinceSpinnerListener(AddressFragment fragment, RegionSpinnerHelper helper) {
        outer = fragment;
        this.handler = helper;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        handler.loadCities(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

        handler.loadCities(0);

    }


}
