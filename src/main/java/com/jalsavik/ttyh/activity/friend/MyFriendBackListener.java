/*
 * Click handler for the back button that finishes the given MyFriendActivity and leaves the
 * friends screen.
 */
package com.jalsavik.ttyh.activity.friend;

import android.view.View;

class MyFriendBackListener implements View.OnClickListener {

    final MyFriendActivity activity;

    MyFriendBackListener(MyFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 点击-退出此页面
        activity.finish();
    }
}
