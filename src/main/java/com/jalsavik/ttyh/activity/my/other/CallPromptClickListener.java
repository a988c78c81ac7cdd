/*
 * Shows a confirm dialog titled with the app name that asks whether to contact the publisher,
 * wiring the confirm button to DialCallListener and the cancel button to CancelCallListener.
 */
package com.jalsavik.ttyh.activity.my.other;

import android.view.View;

import cn.solterio.R;
import cn.solterio.util.DialogUtil;

class CallPromptClickListener implements View.OnClickListener {
    final AboutOurActivity activity;

    CallPromptClickListener(AboutOurActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        DialogUtil.createDialog(this.activity, 0, this.activity.getText(R.string.app_name).toString(),
                "是否联系我们", "确定", new DialCallListener(this), "取消", new CancelCallListener(this)).show();
    }
}
