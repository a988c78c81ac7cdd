package com.jalsavik.ttyh.activity.release;

import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's Geocoder as on a phone with no geocoding service: a lookup by name fails at once (the
 * caller gets an IOException) instead of waiting a minute for a service that Robolectric lacks.
 */
@Implements(Geocoder.class)
public class GeocoderWithoutBackend {
    @Implementation
    protected void getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
            double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude,
            Geocoder.GeocodeListener listener) {
        listener.onError("Service not Available");
    }
}
