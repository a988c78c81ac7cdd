/*
 * Click handler that asks the user to confirm cancelling the release, in a dialog titled with the
 * app name. Confirming finishes the activity through ExitDialogOkListener, and cancelling does
 * nothing.
 */
package com.jalsavik.ttyh.activity.release;

import android.view.View;

import cn.solterio.R;

import cn.solterio.util.DialogUtil;

class ExitDialogClickListener implements View.OnClickListener {
    final ReleaseGoodsActivity owner;

    ExitDialogClickListener(ReleaseGoodsActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.createDialog(owner, 0,
                owner.getText(R.string.app_name).toString(), "取消发布", "确定", new ExitDialogOkListener(this),
                "取消", new ExitDialogCancelListener(this)).show();


    }
}
