// Stand-in for the Baidu map SDK (not served): how the map shows the device's own position.
package com.baidu.mapapi.map;

public final class MyLocationConfigeration {
    public final LocationMode locationMode;

    public MyLocationConfigeration(LocationMode locationMode, boolean enableDirection,
            BitmapDescriptor customMarker) {
        // enableDirection and customMarker are dropped; the real config uses them to draw the
        // heading and the custom marker.
        this.locationMode = locationMode;
    }

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }
}
