package com.jalsavik.ttyh.activity.detail;

import android.view.View;
import android.widget.Toast;

import cn.solterio.util.ImageLoader2;

import com.jalsavik.ttyh.util.LoginManager;

/**
 * Gates the contact action on login. ContactChatHandler receives this listener, including the
 * stored position.
 */
class LoginRequiredClickListener implements View.OnClickListener {

    final PersonCenterFragment fragment;
    final int position;

    LoginRequiredClickListener(PersonCenterFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // Logged-out users only get a long toast, and nothing is loaded.
        if (!LoginManager.isLoggedIn()) {
            Toast.makeText(fragment.activity, "请先登录！", Toast.LENGTH_LONG).show();
        } else {
            ImageLoader2.load(fragment.activity, new ContactChatHandler(this));
        }
    }
}
