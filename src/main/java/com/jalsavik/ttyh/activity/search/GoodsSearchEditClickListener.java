/*
 * Click handler for the goods search box in SelectGoodsActivity; it reaches straight into that
 * activity's package-visible views and switches the search bar to its editing state.
 */
package com.jalsavik.ttyh.activity.search;

import android.view.View;

class GoodsSearchEditClickListener implements View.OnClickListener {
    /**
     * Owning activity; its searchIcon, searchButton and searchEdit fields are read on every tap.
     */
    final SelectGoodsActivity activity;

    GoodsSearchEditClickListener(SelectGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Tapping the text box swaps the search icon for the search button, clears the hint and
        // sets a 10-pixel left padding.
        this.activity.searchIcon.setVisibility(View.GONE);
        this.activity.searchButton.setVisibility(View.VISIBLE);
        this.activity.searchEdit.setHint("");
        this.activity.searchEdit.setPadding(10, 0, 0, 0);
    }
}
