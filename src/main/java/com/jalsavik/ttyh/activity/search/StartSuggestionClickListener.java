/*
 * Handles a tap on a start-address suggestion: the chosen text restores the region helper and
 * fills the start address box, then the popup is closed and the soft keyboard hidden.
 */
package com.jalsavik.ttyh.activity.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class StartSuggestionClickListener implements AdapterView.OnItemClickListener {
    final StartAddressWatcher inputWatcher;

    StartSuggestionClickListener(StartAddressWatcher watcher) {
        this.inputWatcher = watcher;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row of startPopupData is a map whose item entry holds the address string, and
        // position indexes that list directly.
        inputWatcher.activity.fromRegionHelper.restoreRegion((String) inputWatcher.activity.startPopupData.get(position).get("item"));
        inputWatcher.activity.startAddressEdit.setText((String) inputWatcher.activity.startPopupData.get(position).get("item"));
        inputWatcher.activity.startPopup.dismiss();
        InputMethodManager imm = (InputMethodManager) inputWatcher.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputWatcher.activity.getCurrentFocus().getWindowToken(), 0);
    }
}
