/*
 * Click handler for the action-bar image of ConversationListTabFragment; it opens RongIM friend
 * selection using the host activity stored in onCreateView.
 */
package com.jalsavik.ttyh.activity.message;

import android.view.View;

import io.rong.imkit.RongIM;

class SelectFriendClickListener implements View.OnClickListener {
    final ConversationListTabFragment fragment;

    SelectFriendClickListener(ConversationListTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RongIM.getInstance().startFriendSelect(fragment.hostActivity);
    }
}
