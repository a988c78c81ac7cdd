/*
 * Checks the two password fields of Register3Activity. If they pass, it starts one of three
 * background tasks, chosen by the activity's actionType. If they fail, a hint is written into
 * hintText.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.content.Context;
import android.view.View;

class PasswordSubmitListener implements View.OnClickListener {
    final Register3Activity activity;

    PasswordSubmitListener(Register3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String pwd = activity.pwdEdit.getText().toString();
        String pwdAgain = activity.pwdAgainEdit.getText().toString();
        // All checks use the trimmed text, so "  abc  " counts as 3 characters and gets the 6-16
        // length hint.
        if (pwd.trim().length() == 0) {
            activity.hintText.setText("密码不能为空！");
        } else if (pwd.trim().length() < 6 || pwd.trim().length() > 16) {
            activity.hintText.setText("密码应为6-16位字母或数字！");
        } else {
            // Both values are trimmed before comparing, so "abc123 " matches "abc123".
            if (pwd.trim().equals(pwdAgain.trim())) {
                // Only actionType 0, 1 and 2 start a task, and any other value does nothing. Each
                // task gets the clicked view's Context.
                if (activity.actionType == 0) {
                    activity.new RegisterTask().execute(new Context[]{v.getContext()});
                } else if (activity.actionType == 1) {
                    activity.new ForgetPasswordTask().execute(new Context[]{v.getContext()});
                } else if (activity.actionType == 2) {
                    activity.new ChangePasswordTask().execute(new Context[]{v.getContext()});
                }
            } else {
                activity.hintText.setText("两次输入不一致，请重新输入！");
            }
        }
    }
}
