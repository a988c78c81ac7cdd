/*
 * Closes the car filter screen when its back control is clicked, without setting a result or
 * changing the chosen filters.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;

class FilterCarBackClickListener implements View.OnClickListener {
    final FilterCarActivity activity;

    FilterCarBackClickListener(FilterCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
