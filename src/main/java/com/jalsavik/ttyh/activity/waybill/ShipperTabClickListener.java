/*
 * Switches the waybill screen to the shipper role when the shipper tab is tapped.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.view.View;

class ShipperTabClickListener implements View.OnClickListener {
    final WaybillFragment fragment;

    ShipperTabClickListener(WaybillFragment waybillFragment){
        super();
        fragment = waybillFragment;
    }

    @Override
    public void onClick(View view){
        // isShipperView is static, so the role is shared by all WaybillFragment instances; a tap
        // while already in the shipper role does nothing.
        if(!WaybillFragment.isShipperView){

            WaybillFragment.isShipperView = true;
            // Each role switch starts again in WaitingMode.
            this.fragment.switchMode(WaybillFragment.isShipperView, WaybillFragment.WaybillMode.WaitingMode, false);
            this.fragment.updateRoleTextColors();
        }
    }
}
