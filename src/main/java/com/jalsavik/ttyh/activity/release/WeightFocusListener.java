/*
 * On any focus change of the weight field, clears it when it holds "0.0", the text parseGoodsText
 * writes when no weight is found.
 */
package com.jalsavik.ttyh.activity.release;

import android.view.View;

class WeightFocusListener implements View.OnFocusChangeListener {
    final ReleaseGoodsOneFragment owner;

    WeightFocusListener(ReleaseGoodsOneFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (owner.weightEdit.getText().toString().equals("0.0")) {
            owner.weightEdit.setText("");
        }
    }
}
