/*
 * Handles the back button on the company page. It hides the keyboard and calls
 * storeFormValues(false). Then it either closes the page or asks whether to save, and
 * CompanySaveConfirmListener or CompanyCancelListener handles the answer.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.view.View;

import cn.solterio.R;

import cn.solterio.util.DialogUtil;

class CompanyBackClickListener implements View.OnClickListener {
    final CompanyActivity activity;

    CompanyBackClickListener(CompanyActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        CompanyActivity.setSoftInputVisible(this.activity, false);
        // This must run before hasChanges, which is checked right after.
        this.activity.storeFormValues(false);
        // Leaves at once when nothing changed or the company is not editable. Otherwise it asks to
        // save.
        if (!this.activity.hasChanges()) {
            this.activity.finish();
        } else if (!this.activity.editable) {
            this.activity.finish();
        } else if (!this.activity.loading) {
            DialogUtil.createDialog(this.activity.context, 0, this.activity.context.getText(R.string.app_name).toString(), "是否保存", "确定", new CompanySaveConfirmListener(this), "取消", new CompanyCancelListener(this)).show();
        }
    }
}
