/*
 * Dialog button handler that starts a new SaveCompanyTask on the company screen reached through
 * the parent back-click listener, with that activity as the task's only context.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Context;
import android.content.DialogInterface;

class CompanySaveConfirmListener implements DialogInterface.OnClickListener {
    final CompanyBackClickListener parent;

    CompanySaveConfirmListener(CompanyBackClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.activity.new SaveCompanyTask().execute(new Context[]{parent.activity});
    }
}
