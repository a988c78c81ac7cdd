// Stand-in for the Baidu location SDK (not served): reports the position in system property stub.location ("lat,lng", BD-09) on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.Regions;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    /** One fix to every listener, repeated every scan span; a span under 1000 ms locates once. */
    private void report() {
        String[] position = System.getProperty("stub.location", "39.9,116.4").split(",");
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(position[0].trim()));
        location.setLongitude(Double.parseDouble(position[1].trim()));
        // Accuracy is always 30 here, whereas the real client reports the measured radius of each
        // fix.
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        location.addrStr = Regions.reverse(new LatLng(location.getLatitude(), location.getLongitude())).getAddress();
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
        if (option.scanSpan >= 1000) {
            handler.postDelayed(fix, option.scanSpan);
        }
    }
}
