/*
 * Switches the search box into input mode on click. It hides the search icon, shows the search
 * button, removes the hint and sets a 10-pixel left padding with no other padding.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;

class SearchEditClickListener implements View.OnClickListener {
    final SelectCarActivity activity;

    SearchEditClickListener(SelectCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.searchIcon.setVisibility(View.GONE);
        activity.searchButton.setVisibility(View.VISIBLE);
        activity.searchEdit.setHint("");
        activity.searchEdit.setPadding(10,0,0,0);
    }
}
