/*
 * Robolectric shadow for Geocoder, installed through @Config on ReleaseJobsTest, that makes every
 * lookup by place name fail at once with IOException, as a device without a geocoding service
 * does, so releases proceed without coordinates.
 */
package com.jalsavik.ttyh.activity.release;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host has no geocoding service: answer at once as such a device does, not after the platform's one-minute wait. */
@Implements(Geocoder.class)
public class OfflineGeocoder {
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        throw new IOException("Service not Available");
    }
}
