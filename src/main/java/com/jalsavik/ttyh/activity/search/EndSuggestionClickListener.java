/*
 * Item handler for the destination suggestion popup. The picked entry's item string goes to
 * toRegionHelper.restoreRegion and into endAddressEdit, and then the popup closes and the keyboard
 * is hidden.
 */
package com.jalsavik.ttyh.activity.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class EndSuggestionClickListener implements AdapterView.OnItemClickListener {
    final EndAddressWatcher inputWatcher;

    EndSuggestionClickListener(EndAddressWatcher watcher) {
        this.inputWatcher = watcher;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry is read by position from endPopupData, so that list must match the rows the
        // popup shows.
        inputWatcher.activity.toRegionHelper.restoreRegion((String) inputWatcher.activity.endPopupData.get(position).get("item"));
        inputWatcher.activity.endAddressEdit.setText((String) inputWatcher.activity.endPopupData.get(position).get("item"));
        inputWatcher.activity.endPopup.dismiss();
        InputMethodManager imm = (InputMethodManager) inputWatcher.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Some view must hold focus here, since the window token is taken from getCurrentFocus().
        imm.hideSoftInputFromWindow(inputWatcher.activity.getCurrentFocus().getWindowToken(), 0);
    }
}
