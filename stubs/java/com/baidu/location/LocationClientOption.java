// Stand-in for the Baidu location SDK (not served): how often and in which coordinates to locate.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    /**
     * Ignored here, as is setCoorType; the real option applies both.
     */
    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
