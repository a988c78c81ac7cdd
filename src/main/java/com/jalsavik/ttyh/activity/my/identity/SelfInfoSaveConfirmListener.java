/*
 * Positive-button handler of the save prompt that SelfInfoBackClickListener shows. It reaches
 * SelfInformationActivity only through that parent listener's activity field.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Context;
import android.content.DialogInterface;

class SelfInfoSaveConfirmListener implements DialogInterface.OnClickListener {
    final SelfInfoBackClickListener parent;

    SelfInfoSaveConfirmListener(SelfInfoBackClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Confirming the prompt starts SaveInfoTask with the activity as its Context argument.
        parent.activity.new SaveInfoTask().execute(new Context[]{parent.activity});
    }
}
