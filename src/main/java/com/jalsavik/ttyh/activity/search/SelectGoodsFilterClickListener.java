/*
 * Opens the goods filter screen for a result with request code 1, the code that
 * SelectGoodsActivity.onActivityResult checks before running the search again.
 */
package com.jalsavik.ttyh.activity.search;

import android.content.Intent;
import android.view.View;

class SelectGoodsFilterClickListener implements View.OnClickListener {
    final SelectGoodsActivity activity;

    SelectGoodsFilterClickListener(SelectGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent filterIntent = new Intent(this.activity, FilterGoodsActivity.class);
        this.activity.startActivityForResult(filterIntent, 1);
    }
}
