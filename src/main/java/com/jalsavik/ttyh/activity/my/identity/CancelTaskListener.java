/*
 * Closes the dialog it is attached to when that dialog is cancelled, for example by the back key;
 * the stored SaveCompanyTask is not touched.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
    final CompanyActivity.SaveCompanyTask task;

    CancelTaskListener(CompanyActivity.SaveCompanyTask task) {
        this.task = task;
    }

    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
