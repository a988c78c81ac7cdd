/*
 * Click handler for the add-friends text that starts ContactListActivity from the given
 * MyFriendActivity without finishing it.
 */
package com.jalsavik.ttyh.activity.friend;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.ContactListActivity;

class OpenContactListListener implements View.OnClickListener {

    final MyFriendActivity activity;

    OpenContactListListener(MyFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 添加朋友
        activity.startActivity(new Intent(activity, ContactListActivity.class));
    }
}
