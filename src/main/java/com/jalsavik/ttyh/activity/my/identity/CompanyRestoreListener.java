/*
 * Puts CompanyActivity's form back to its saved information when a button on its dialog is
 * pressed, by calling restoreSavedInfo for every button index.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class CompanyRestoreListener implements DialogInterface.OnClickListener {
    final CompanyActivity activity;

    CompanyRestoreListener(CompanyActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.restoreSavedInfo();
    }
}
