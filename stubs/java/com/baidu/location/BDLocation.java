// Stand-in for the Baidu location SDK (not served): a fix; it is an android.location.Location so callers may hold it as either.
package com.baidu.location;

import android.location.Location;

public class BDLocation extends Location {
    String addrStr;

    public BDLocation() {
        super("bd09ll");
    }

    public float getRadius() {
        return getAccuracy();
    }

    public float getDirection() {
        return getBearing();
    }

    public String getAddrStr() {
        return addrStr;
    }
}
