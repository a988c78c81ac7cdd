/*
 * Callback for map geocoder searches started for a UserCardView; only the reverse lookup is used.
 */
package com.jalsavik.ttyh.view;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * Writes the reverse-geocoded address of a card's last position into its location view.
 */
class GeoCodeResultListener implements OnGetGeoCoderResultListener {
    final UserCardView userCardView;

    GeoCodeResultListener(UserCardView userCardView) {
        this.userCardView = userCardView;
    }

    /**
     * Forward geocoding results are ignored.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A missing or failed result leaves the location text unchanged, as does a card with no
        // lastLocationView.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && userCardView.lastLocationView != null) {
            userCardView.lastLocationView.setText(result.getAddress());
        }
    }
}
