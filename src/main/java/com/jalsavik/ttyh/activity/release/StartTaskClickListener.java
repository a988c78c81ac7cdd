package com.jalsavik.ttyh.activity.release;

import android.view.View;

class StartTaskClickListener implements View.OnClickListener {
    final NewCarSourceActivity owner;

    StartTaskClickListener(NewCarSourceActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        // Builds a new task per click, since an AsyncTask instance can run only once.
        owner.new PublishCarSourceTask().execute(owner);
    }
}
