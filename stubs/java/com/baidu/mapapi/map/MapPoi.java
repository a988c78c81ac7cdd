// Stand-in for the Baidu map SDK (not served): a map point of interest (the stand-in map has none).
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
