// Stand-in for the Baidu share-URL service (not served): answers with a geo: link to the place, on the main looper.
package com.baidu.mapapi.search.share;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class ShareUrlSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetShareUrlResultListener listener;

    private ShareUrlSearch() {
    }

    public static ShareUrlSearch newInstance() {
        return new ShareUrlSearch();
    }

    public void setOnGetShareUrlResultListener(OnGetShareUrlResultListener listener) {
        this.listener = listener;
    }

    public boolean requestLocationShareUrl(LocationShareURLOption option) {
        if (option.location == null) {
            return false;
        }
        final ShareUrlResult result = new ShareUrlResult();
        String point = option.location.latitude + "," + option.location.longitude;
        // The link is built locally as a geo: URI. Baidu's service instead returns a short web
        // link from its server.
        result.url = "geo:" + point + "?q=" + point
                + (option.name == null ? "" : "(" + Uri.encode(option.name) + ")");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetLocationShareUrlResult(result);
                }
            }
        });
        return true;
    }
}
