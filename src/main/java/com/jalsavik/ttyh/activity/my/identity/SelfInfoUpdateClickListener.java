/*
 * Update button handler for the personal-info screen. It hides the keyboard and collects the form,
 * then starts a save task only if something changed and no save is already running, showing a
 * toast otherwise.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

class SelfInfoUpdateClickListener implements View.OnClickListener {
    final SelfInformationActivity activity;

    SelfInfoUpdateClickListener(SelfInformationActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View view) {
        SelfInformationActivity.setSoftInputVisible(this.activity, false);
        this.activity.collectFormValues(false);
        if (!this.activity.hasUnsavedChanges()) {
            Toast.makeText(this.activity, "没有修改,不用更新！", Toast.LENGTH_SHORT).show();
        } else if (this.activity.saving) {
            Toast.makeText(this.activity, "更新操作正在进行！", Toast.LENGTH_SHORT).show();
        } else {
            this.activity.new SaveInfoTask().execute(new Context[]{this.activity});
        }
    }
}
