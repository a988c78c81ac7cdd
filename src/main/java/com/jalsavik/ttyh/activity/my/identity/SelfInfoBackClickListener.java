/*
 * Click handler on the self-information screen that decides between leaving and prompting to save.
 * It relies on the activity's form collection, its unsaved-change check and its saving flag.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.view.View;

import cn.solterio.R;

import cn.solterio.util.DialogUtil;

/**
 * Back/save button. It hides the keyboard and leaves at once when nothing changed. Otherwise it
 * asks whether to save.
 */
class SelfInfoBackClickListener implements View.OnClickListener {
    final SelfInformationActivity activity;

    SelfInfoBackClickListener(SelfInformationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        SelfInformationActivity.setSoftInputVisible(this.activity, false);
        // This must run before hasUnsavedChanges so the check compares the values now in the
        // fields.
        this.activity.collectFormValues(false);
        if (!this.activity.hasUnsavedChanges()) {
            this.activity.finish();
        } else if (!this.activity.saving) {
            // This is reached only while no save is running, so repeated clicks during a save open
            // no second prompt. Confirm goes to SelfInfoSaveConfirmListener and cancel goes to
            // SaveCancelListener.
            DialogUtil.createDialog(this.activity.context, 0, this.activity.context.getText(R.string.app_name).toString(), "是否保存", "确定", new SelfInfoSaveConfirmListener(this), "取消", new SaveCancelListener(this)).show();
        }
    }
}
