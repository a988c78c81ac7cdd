/*
 * Dialog button handler that makes the personal-info screen, reached through the parent back-click
 * listener, put its fields back via restoreFields.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class SaveCancelListener implements DialogInterface.OnClickListener {
    final SelfInfoBackClickListener parent;

    SaveCancelListener(SelfInfoBackClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.activity.restoreFields();
    }
}
