/*
 * Publish-button handler of NewCarSourceActivity that runs PublishCarSourceTask, passing the
 * activity itself as the task argument.
 */
package com.jalsavik.ttyh.activity.release;

import android.view.View;

class PublishCarSourceClickListener implements View.OnClickListener {
    final NewCarSourceActivity owner;

    PublishCarSourceClickListener(NewCarSourceActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        // Builds a new task per click, since an AsyncTask instance can run only once.
        owner.new PublishCarSourceTask().execute(owner);
    }
}
