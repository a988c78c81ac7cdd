/*
 * Compares the entered code on Register2Activity with the stored smsCode, when one is stored, and
 * then submits the trimmed phone number and the entered code through SMSSDK with country code 86.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.view.View;
import android.widget.Toast;

import cn.smssdk.SMSSDK;
import cn.solterio.util.StringUtil;

class SubmitCodeClickListener implements View.OnClickListener {
    final Register2Activity activity;

    SubmitCodeClickListener(Register2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When both codes exist and differ, a toast is shown, the field is cleared and nothing is
        // submitted.
        if (activity.identifyEdit != null && !StringUtil.isEmpty(activity.identifyEdit.getText().toString()) && !StringUtil.isEmpty(activity.smsCode)) {
            if (!activity.smsCode.equals(activity.identifyEdit.getText().toString())) {
                Toast.makeText(activity, "输入验证码不正确！", Toast.LENGTH_SHORT).show();
                activity.identifyEdit.setText("");
                return;
            }
        } else if (StringUtil.isEmpty(activity.identifyEdit.getText().toString())) {
            Toast.makeText(activity, "请输入验证码！", Toast.LENGTH_SHORT).show();
            return;
        }
        SMSSDK.submitVerificationCode("86", activity.phoneTextView.getText().toString().trim(), activity.identifyEdit
                .getText().toString());
    }
}
