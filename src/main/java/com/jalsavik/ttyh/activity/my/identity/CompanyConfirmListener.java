/*
 * Starts a new SaveCompanyTask for CompanyActivity when the confirm button of its dialog is
 * pressed, passing the activity as the task's only Context argument.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Context;
import android.content.DialogInterface;

class CompanyConfirmListener implements DialogInterface.OnClickListener {
    final CompanyActivity activity;

    CompanyConfirmListener(CompanyActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // A fresh task is built on every press because an AsyncTask instance can be executed only
        // once.
        this.activity.new SaveCompanyTask().execute(new Context[]{this.activity});
    }
}
