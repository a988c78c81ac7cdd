/*
 * Item callback of the gender choice dialog built by GenderClickListener. It turns the chosen
 * index into a fixed gender string in the activity's genderText: 男 for 0 and 女 for 1.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class SelfInfoGenderSelectListener implements DialogInterface.OnClickListener {
    final GenderClickListener parent;

    SelfInfoGenderSelectListener(GenderClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Indexes follow the option array in GenderClickListener. Any other index leaves the text
        // unchanged.
        switch (i) {
            case 0: {
                parent.activity.genderText.setText("男");
                break;
            }
            case 1: {
                parent.activity.genderText.setText("女");
                break;
            }
        }
    }
}
