package com.jalsavik.ttyh.activity.my.identity;

import android.view.View;

import cn.solterio.util.DialogUtil;

class GenderClickListener implements View.OnClickListener {
    final SelfInformationActivity activity;

    GenderClickListener(SelfInformationActivity selfInformationActivity) {
        this.activity = selfInformationActivity;
    }
    @Override
    public void onClick(View view) {
        // The option order fixes the indexes SelfInfoGenderSelectListener maps back: 0 is 男, 1 is 女.
        DialogUtil.createDialog(this.activity.context, 0, "选择性别", new String[]{"男", "女"}, new SelfInfoGenderSelectListener(this)).show();
    }
}
