/*
 * Focus listener on the length field that removes a leftover placeholder. Only the exact text 0.0
 * is cleared, so values such as 0 or 0.00 stay.
 */
package com.jalsavik.ttyh.activity.release;

import android.view.View;

class LengthFocusListener implements View.OnFocusChangeListener {
    final ReleaseGoodsOneFragment owner;

    LengthFocusListener(ReleaseGoodsOneFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Clears the "0.0" written by parseGoodsText on any focus change of the length field,
        // gained or lost.
        if (owner.lengthEdit.getText().toString().equals("0.0")) {
            owner.lengthEdit.setText("");
        }
    }
}
