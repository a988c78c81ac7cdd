/*
 * Update button handler for the company screen. It hides the keyboard and stores the form values,
 * then starts a save task only when something changed, editing is allowed and no save is already
 * running.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

class CompanyUpdateClickListener implements View.OnClickListener {
    final CompanyActivity activity;

    CompanyUpdateClickListener(CompanyActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        CompanyActivity.setSoftInputVisible(this.activity, false);
        this.activity.storeFormValues(false);
        if (!this.activity.hasChanges()) {
            Toast.makeText(this.activity, "没有修改,不用更新！", Toast.LENGTH_SHORT).show();
        } else if (!this.activity.editable) {
        } else {
            if (this.activity.loading) {
                // A save is still running, so a second one is refused with a toast instead.
                Toast.makeText(this.activity, "更新操作正在进行！", Toast.LENGTH_SHORT).show();
            } else {
                this.activity.new SaveCompanyTask().execute(new Context[]{this.activity});
            }
        }
    }
}
