package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
    final CompanyActivity.SaveCompanyTask task;

    CancelTaskListener(CompanyActivity.SaveCompanyTask paramSaveCompanyTask) {
        this.task = paramSaveCompanyTask;
    }

    public void onCancel(DialogInterface paramDialogInterface) {
        paramDialogInterface.dismiss();
    }
}
