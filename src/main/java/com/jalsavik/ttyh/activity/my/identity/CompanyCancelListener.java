/*
 * Dialog button handler that makes the company screen reload its saved info, reaching the activity
 * through the parent back-click listener.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class CompanyCancelListener implements DialogInterface.OnClickListener {
    final CompanyBackClickListener parent;

    CompanyCancelListener(CompanyBackClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.activity.restoreSavedInfo();
    }
}
