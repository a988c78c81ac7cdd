package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class CompanyRestoreListener implements DialogInterface.OnClickListener {
    final CompanyActivity activity;

    CompanyRestoreListener(CompanyActivity paramCompanyActivity) {
        this.activity = paramCompanyActivity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.restoreSavedInfo();
    }
}
