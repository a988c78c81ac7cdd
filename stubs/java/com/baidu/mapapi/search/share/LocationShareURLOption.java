// Stand-in for the Baidu share-URL SDK (not served): the place to share.
package com.baidu.mapapi.search.share;

import com.baidu.mapapi.model.LatLng;

public final class LocationShareURLOption {
    LatLng location;
    String name;

    public LocationShareURLOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public LocationShareURLOption name(String name) {
        this.name = name;
        return this;
    }

    /**
     * The snippet is ignored here. Baidu's option keeps it with the name.
     */
    public LocationShareURLOption snippet(String snippet) {
        return this;
    }
}
