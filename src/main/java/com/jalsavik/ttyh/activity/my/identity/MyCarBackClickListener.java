/*
 * Handles the vehicle page's back button. It gathers the current form values and closes the page
 * when nothing changed or editing is off. Otherwise, unless a load is running, it shows a confirm
 * dialog answered by SaveConfirmListener or CancelSaveListener.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.view.View;

import cn.solterio.R;
import cn.solterio.util.DialogUtil;

class MyCarBackClickListener implements View.OnClickListener {
    final MyCarActivity activity;

    MyCarBackClickListener(MyCarActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // This must run before hasChanges below, which compares what it gathered.
        this.activity.collectFormValues(false);
        if (!this.activity.hasChanges()) {
            this.activity.finish();
        } else if (!this.activity.editable) {
            this.activity.finish();
        } else if (!this.activity.loading) {
            DialogUtil.createDialog(this.activity.context, 0, this.activity.context.getText(R.string.app_name).toString(),
                    "\u662f\u5426\u4fdd\u5b58", "\u786e\u5b9a", new SaveConfirmListener(this), "\u53d6\u6d88", new CancelSaveListener(this)).show();
        }
    }
}
