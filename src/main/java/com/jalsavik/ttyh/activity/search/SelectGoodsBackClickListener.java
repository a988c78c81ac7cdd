/*
 * Closes the goods search screen when the back button is clicked; the fragment unregisters its
 * receiver as it is destroyed.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;

class SelectGoodsBackClickListener implements View.OnClickListener {
    final SelectGoodsActivity activity;

    SelectGoodsBackClickListener(SelectGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
