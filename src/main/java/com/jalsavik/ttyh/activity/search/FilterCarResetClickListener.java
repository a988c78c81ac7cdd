/*
 * Reset-button handler that passes all the work to FilterCarActivity.clearSelections and keeps no
 * state beyond the activity reference.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;

/**
 * Clears every choice on the car filter screen.
 */
class FilterCarResetClickListener implements View.OnClickListener {
    final FilterCarActivity activity;

    FilterCarResetClickListener(FilterCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.clearSelections();
    }
}
