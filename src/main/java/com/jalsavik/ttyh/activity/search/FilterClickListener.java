/*
 * Opens FilterCarActivity from the car selection screen with request code 1, so its result comes
 * back to SelectCarActivity's onActivityResult tagged with that code.
 */
package com.jalsavik.ttyh.activity.search;

import android.content.Intent;
import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final SelectCarActivity activity;

    FilterClickListener(SelectCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {

        Intent selectCarFilter = new Intent(activity, FilterCarActivity.class);
        activity.startActivityForResult(selectCarFilter, 1);
    }
}
