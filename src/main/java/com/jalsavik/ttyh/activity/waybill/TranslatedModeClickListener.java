/*
 * Switches the waybill list to TranslatedMode when tapped, keeping the current shipper-view flag.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.view.View;

class TranslatedModeClickListener implements View.OnClickListener {
    final WaybillFragment fragment;

    TranslatedModeClickListener(WaybillFragment waybillFragment){
        super();
        fragment = waybillFragment;
    }

    @Override
    public void onClick(View view){
        // Tapping the mode already shown does nothing, so switchMode is never called for the
        // current mode.
        if(fragment.mode != WaybillFragment.WaybillMode.TranslatedMode){
            fragment.switchMode(WaybillFragment.isShipperView, WaybillFragment.WaybillMode.TranslatedMode, false);
        }

    }
}
