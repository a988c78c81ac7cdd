package com.jalsavik.ttyh.activity.search;

import android.view.View;

/**
 * Clears every choice on the car filter screen.
 */
class FilterCarDialogClickListener implements View.OnClickListener {
    final FilterCarActivity activity;

    FilterCarDialogClickListener(FilterCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.clearSelections();
    }
}
