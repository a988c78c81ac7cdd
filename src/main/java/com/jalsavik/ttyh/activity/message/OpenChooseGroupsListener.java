/*
 * Click handler for the choose_groups row in MessageAddFriendsAndGroup; it opens
 * CanChooseGroupList on top of that screen.
 */
package com.jalsavik.ttyh.activity.message;

import android.content.Intent;
import android.view.View;

class OpenChooseGroupsListener implements View.OnClickListener {
    final MessageAddFriendsAndGroup activity;

    OpenChooseGroupsListener(MessageAddFriendsAndGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, CanChooseGroupList.class);
        activity.startActivity(intent);
    }
}
