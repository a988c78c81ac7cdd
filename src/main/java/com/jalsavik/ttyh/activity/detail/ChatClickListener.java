/*
 * Handles a tap on the contact action of a person page. A logged-out user only sees a toast. A
 * logged-in user starts ViewUtil.fetchUserInfo on the fragment's activity, and the reply goes to a
 * ContactChatHandler built around this listener.
 */
package com.jalsavik.ttyh.activity.detail;

import android.view.View;
import android.widget.Toast;

import cn.solterio.util.ViewUtil;

import com.jalsavik.ttyh.util.LoginManager;

/**
 * Gates the contact action on login. ContactChatHandler receives this listener, including the
 * stored userId.
 */
class ChatClickListener implements View.OnClickListener {

    final PersonCenterFragment fragment;
    /**
     * Id of the viewed person, stored here so the handler can read it through this listener.
     */
    final int userId;

    ChatClickListener(PersonCenterFragment fragment, int userId) {
        this.fragment = fragment;
        this.userId = userId;
    }


    @Override
    public void onClick(View v) {
        // Logged-out users only get a long toast, and nothing is loaded.
        if (!LoginManager.isLoggedIn()) {
            Toast.makeText(fragment.activity, "请先登录！", Toast.LENGTH_LONG).show();
        } else {
            // A new handler is made for each tap, so every fetch answers to its own handler.
            ViewUtil.fetchUserInfo(fragment.activity, new ContactChatHandler(this));
        }
    }
}
