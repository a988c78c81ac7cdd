package com.jalsavik.ttyh.activity.reglogin;

import android.os.Handler;
import android.os.Message;

import cn.solterio.util.LogUtils;

class VerifyCodeHandler extends Handler {
    final Register2Activity activity;

    VerifyCodeHandler(Register2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String code = null;
        try {
            code = Register2Activity.findSmsCode(activity);
            // smsCode is replaced only when a code was found, so a failed lookup keeps the
            // previous code for comparison.
            if (code != null) activity.smsCode = code;
            activity.identifyEdit.setText(code);
        } catch (Exception ex) {
            // code is still null here when findSmsCode itself threw.
            LogUtils.error("验证码提取失败:" + code);
        }
    }
}
