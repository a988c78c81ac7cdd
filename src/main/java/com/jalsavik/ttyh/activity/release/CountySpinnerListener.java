/*
 * When the county spinner's selection changes, rewrites the origin or destination text in the
 * helper's goods record. With nothing selected, it uses the first county entry.
 */
package com.jalsavik.ttyh.activity.release;

import android.view.View;
import android.widget.AdapterView;

class CountySpinnerListener implements AdapterView.OnItemSelectedListener {
    final AddressFragment outer;

    final RegionSpinnerHelper handler;

    CountySpinnerListener(AddressFragment fragment, RegionSpinnerHelper helper) {
        this.outer = fragment;
        this.handler = helper;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {

        handler.updateRegion(arg2);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

        handler.updateRegion(0);
    }

}
