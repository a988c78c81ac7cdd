/*
 * Click handler that opens AboutOurActivity. The given MyOtherActivity serves as both the Intent's
 * context and the activity that starts it.
 */
package com.jalsavik.ttyh.activity.my;

import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.my.other.AboutOurActivity;

class AboutOurClickListener implements View.OnClickListener {

    final MyOtherActivity activity;

    AboutOurClickListener(MyOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AboutOurActivity.class);
        activity.startActivity(intent);
    }
}
