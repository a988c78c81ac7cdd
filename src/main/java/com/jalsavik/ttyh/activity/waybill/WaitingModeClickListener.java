/*
 * Switches the waybill list to WaitingMode when tapped, keeping the current shipper-view flag.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.view.View;

class WaitingModeClickListener implements View.OnClickListener {
    final WaybillFragment fragment;

    WaitingModeClickListener(WaybillFragment waybillFragment){
        super();
        fragment = waybillFragment;
    }

    @Override
    public void onClick(View view){
        // Tapping the mode already shown does nothing, so switchMode is never called for the
        // current mode.
        if(this.fragment.mode != WaybillFragment.WaybillMode.WaitingMode){
            this.fragment.switchMode(WaybillFragment.isShipperView, WaybillFragment.WaybillMode.WaitingMode, false);
        }

    }
}
