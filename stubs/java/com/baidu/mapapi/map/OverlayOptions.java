// Stand-in for the Baidu map SDK (not served): what can be added to the map with addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
