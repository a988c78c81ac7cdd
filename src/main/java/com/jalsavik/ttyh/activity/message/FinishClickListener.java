/*
 * Back handler of CanChooseGroupList that finishes the activity and leaves the static selection as
 * it is.
 */
package com.jalsavik.ttyh.activity.message;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final CanChooseGroupList activity;

    FinishClickListener(CanChooseGroupList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
