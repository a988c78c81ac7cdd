/*
 * Applies a car type picked from the list dialog to the fragment's car type text.
 */
package com.jalsavik.ttyh.activity.release;

import android.content.DialogInterface;

class CarTypeSelectListener implements DialogInterface.OnClickListener {
    final CarTypeClickListener owner;

    CarTypeSelectListener(CarTypeClickListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The tag keeps a 1-based index so that 0 stays free for no choice; picking entry 2 stores
        // 3.
        owner.owner.carTypeText.setTag(which + 1);
        owner.owner.carTypeText.setText(owner.owner.carTypes[which]);
    }
}
