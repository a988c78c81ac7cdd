/*
 * Gates the change-password action of MyOtherActivity. A logged-out user gets a short toast; a
 * logged-in one starts a new ChangePasswordTask with the activity as its argument.
 */
package com.jalsavik.ttyh.activity.my;

import android.view.View;
import android.widget.Toast;

import com.jalsavik.ttyh.util.LoginManager;

class ChangePasswordClickListener implements View.OnClickListener {
    final MyOtherActivity activity;

    ChangePasswordClickListener(MyOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Changing the password is only offered to logged-in users; the task is an inner class of
        // the activity.
        if (!LoginManager.isLoggedIn()) {
            Toast.makeText(activity, "请先登录！", Toast.LENGTH_SHORT).show();
        } else {
            // A new task is needed on every tap, because an AsyncTask instance can be executed
            // only once.
            activity.new ChangePasswordTask().execute(activity);
        }
    }
}
