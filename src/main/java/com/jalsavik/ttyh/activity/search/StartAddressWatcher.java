/*
 * Rebuilds the start-address suggestion dropdown each time the start address text changes. It
 * trims the text and asks RegionDataProvider to fill a fresh startMatches list. Each match is
 * wrapped in its own map under the key "item" in startPopupData, and the popup is shown below
 * fromProvinceSpinner when at least one match exists. Suggestion clicks go to a
 * StartSuggestionClickListener built around this watcher.
 */
package com.jalsavik.ttyh.activity.search;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalsavik.ttyh.activity.release.RegionDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class StartAddressWatcher implements TextWatcher {
    final FilterGoodsActivity activity;

    StartAddressWatcher(FilterGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String key = activity.startAddressEdit.getText().toString().trim();
        // A new list replaces the old one, so matches from earlier text never carry over into this
        // search.
        activity.addressInfo.startMatches = new ArrayList<>();
        RegionDataProvider.searchRegions(activity.addressInfo.startMatches, key);
        activity.startPopupData = new ArrayList<Map<String, Object>>();
        Map<String, Object> startRegionParam;
        for (int i = 0; i < activity.addressInfo.startMatches.size(); i++) {
            startRegionParam = new HashMap<String, Object>();
            startRegionParam.put("item", activity.addressInfo.startMatches.get(i));
            activity.startPopupData.add(startRegionParam);
        }
        // With zero matches the popup is not opened here, but the item click listener below is
        // still set on startPopupList.
        if (activity.startPopupData.size() > 0) {
            activity.showStartPopup();
            activity.startPopup.showAsDropDown(activity.fromProvinceSpinner);
        }

        activity.startPopupList.setOnItemClickListener(new StartSuggestionClickListener(this));
    }
}
