/*
 * Switches the waybill list to TranslatingMode when tapped, keeping the current shipper-view flag.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.view.View;

class TranslatingModeClickListener implements View.OnClickListener {
    final WaybillFragment fragment;

    TranslatingModeClickListener(WaybillFragment waybillFragment){
        super();
        fragment = waybillFragment;
    }

    @Override
    public void onClick(View view){
        // Tapping the mode already shown does nothing, so switchMode is never called for the
        // current mode.
        if(this.fragment.mode != WaybillFragment.WaybillMode.TranslatingMode){
            this.fragment.switchMode(WaybillFragment.isShipperView, WaybillFragment.WaybillMode.TranslatingMode, false);
        }

    }
}
