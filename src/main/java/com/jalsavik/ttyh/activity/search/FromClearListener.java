/*
 * Resets the start address input by emptying startAddressEdit and moving fromProvinceSpinner back
 * to its first entry, index 0.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;

class FromClearListener implements View.OnClickListener {
    final FilterGoodsActivity activity;

    FromClearListener(FilterGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startAddressEdit.setText("");
        activity.fromProvinceSpinner.setSelection(0);
    }
}
