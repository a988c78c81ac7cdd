/*
 * Closes the album screen it holds. AlbumActivity attaches it to its back button.
 */
package com.jalsavik.ttyh.activity.my;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    FinishClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
