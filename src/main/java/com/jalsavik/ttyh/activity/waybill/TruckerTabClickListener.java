/*
 * Switches the waybill screen to the trucker role when the trucker tab is tapped.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.view.View;

class TruckerTabClickListener implements View.OnClickListener {
    final WaybillFragment fragment;

    TruckerTabClickListener(WaybillFragment waybillFragment){
        super();
        this.fragment = waybillFragment;
    }


    @Override
    public void onClick(View view){
        // isShipperView is static and shared across fragments; a tap while already in the trucker
        // role does nothing.
        if(WaybillFragment.isShipperView){
            WaybillFragment.isShipperView = false;
            // Each role switch starts again in WaitingMode.
            this.fragment.switchMode(WaybillFragment.isShipperView, WaybillFragment.WaybillMode.WaitingMode, false);
            this.fragment.updateRoleTextColors();
        }
    }
}
