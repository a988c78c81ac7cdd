/*
 * Calls finish on the Register3Activity it was given whenever the bound view is clicked, closing
 * that screen.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final Register3Activity activity;

    BackClickListener(Register3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
