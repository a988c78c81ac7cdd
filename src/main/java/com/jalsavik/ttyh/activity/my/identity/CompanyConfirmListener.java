package com.jalsavik.ttyh.activity.my.identity;

import android.content.Context;
import android.content.DialogInterface;

class CompanyConfirmListener implements DialogInterface.OnClickListener {
    final CompanyActivity activity;

    CompanyConfirmListener(CompanyActivity paramCompanyActivity) {
        this.activity = paramCompanyActivity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.new SaveCompanyTask().execute(new Context[]{this.activity});
    }
}
