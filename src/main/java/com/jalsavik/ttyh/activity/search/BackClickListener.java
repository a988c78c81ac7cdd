/*
 * Finishes the given SelectCarActivity whenever the view this listener is attached to is clicked.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SelectCarActivity activity;

    BackClickListener(SelectCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
