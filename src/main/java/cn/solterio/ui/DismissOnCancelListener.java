/*
 * Dismisses a progress dialog when the user cancels it; ContactAdapter installs one of these on
 * each row's dialog.
 */
package cn.solterio.ui;

import android.content.DialogInterface;

/**
 * 点击“操作中止”时的回调
 */
class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    final ContactAdapter adapter;

    DismissOnCancelListener(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 用户取消等待
        dialog.dismiss();
    }
}
