/*
 * Search-button handler of SelectCarActivity. It toggles the soft keyboard and asks carFragment to
 * search using the search box and the current sort index.
 */
package com.jalsavik.ttyh.activity.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CarSearchClickListener implements View.OnClickListener {
    final SelectCarActivity activity;

    CarSearchClickListener(SelectCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        activity.carFragment.applySearch(activity.searchEdit,
                activity.selectedIndex);
    }
}
