// Stand-in for the Baidu map SDK (not served): a marker icon.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}
