/*
 * Click listener that does nothing; ConversationListTabFragment installs it as the back handler of
 * its hidden back view.
 */
package com.jalsavik.ttyh.activity.message;

import android.view.View;

class BackNoOpListener implements View.OnClickListener {
    final ConversationListTabFragment fragment;

    BackNoOpListener(ConversationListTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // no-op
    }
}
