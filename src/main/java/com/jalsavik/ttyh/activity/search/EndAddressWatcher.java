/*
 * Rebuilds the destination-address suggestion dropdown each time the end address text changes. It
 * trims the text and asks RegionDataProvider to fill a fresh endMatches list. Each match is
 * wrapped in its own map under the key "item" in endPopupData, and the popup is shown below
 * toProvinceSpinner when at least one match exists. Suggestion clicks go to an
 * EndSuggestionClickListener built around this watcher.
 */
package com.jalsavik.ttyh.activity.search;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalsavik.ttyh.activity.release.RegionDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class EndAddressWatcher implements TextWatcher {
    final FilterGoodsActivity activity;

    EndAddressWatcher(FilterGoodsActivity activity) {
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
        String key = activity.endAddressEdit.getText().toString().trim();
        // A new list replaces the old one, so matches from earlier text never carry over into this
        // search.
        activity.addressInfo.endMatches = new ArrayList<>();
        RegionDataProvider.searchRegions(activity.addressInfo.endMatches, key);
        activity.endPopupData = new ArrayList<Map<String, Object>>();
        Map<String, Object> endRegionParam;
        for (int i = 0; i < activity.addressInfo.endMatches.size(); i++) {
            endRegionParam = new HashMap<String, Object>();
            endRegionParam.put("item", activity.addressInfo.endMatches.get(i));
            activity.endPopupData.add(endRegionParam);
        }
        // With zero matches the popup is not opened here, but the item click listener below is
        // still set on endPopupList.
        if (activity.endPopupData.size() > 0) {
            activity.showEndPopup();
            activity.endPopup.showAsDropDown(activity.toProvinceSpinner);
        }
        activity.endPopupList.setOnItemClickListener(new EndSuggestionClickListener(this));
    }

}
