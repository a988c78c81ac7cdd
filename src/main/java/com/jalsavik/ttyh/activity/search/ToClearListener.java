/*
 * Resets the destination address input by emptying endAddressEdit and moving toProvinceSpinner
 * back to its first entry, index 0.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;

class ToClearListener implements View.OnClickListener {
    final FilterGoodsActivity activity;

    ToClearListener(FilterGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.endAddressEdit.setText("");
        activity.toProvinceSpinner.setSelection(0);
    }
}
