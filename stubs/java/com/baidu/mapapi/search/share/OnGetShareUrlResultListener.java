// Stand-in for the Baidu share-URL SDK (not served): receives the link for a shared place.
package com.baidu.mapapi.search.share;

public interface OnGetShareUrlResultListener {
    void onGetLocationShareUrlResult(ShareUrlResult result);
}
