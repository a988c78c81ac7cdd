// Stand-in for the Baidu map SDK (not served): the map state behind a MapView, and the listeners it calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    MapStatusUpdate status = new MapStatusUpdate(new LatLng(39.915, 116.404), 12f);
    boolean myLocationEnabled;
    MyLocationConfigeration myLocationConfig;
    MyLocationData myLocationData;
    InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMapDoubleClickListener mapDoubleClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationClickListener myLocationClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /**
     * The type is ignored, since this map draws only a plain background; the real map switches its
     * base layer.
     */
    public void setMapType(int mapType) {
    }

    /**
     * Ignored here; the real map shows or hides 3D buildings.
     */
    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfigeration config) {
        myLocationConfig = config;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        // Following and compass modes keep the map centred on the device.
        if (myLocationConfig != null
                && myLocationConfig.locationMode != MyLocationConfigeration.LocationMode.NORMAL) {
            setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
        }
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        LatLng target = update.target != null ? update.target : status.target;
        status = new MapStatusUpdate(target, Float.isNaN(update.zoom) ? status.zoom : update.zoom);
        view.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // The camera jumps at once with no animation, unlike the real map, which moves there over
        // time.
        setMapStatus(update);
    }

    public MapStatusUpdate getMapStatus() {
        return status;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.invalidate();
    }

    public List<OverlayOptions> getOverlays() {
        return new ArrayList<OverlayOptions>(overlays);
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        view.invalidate();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        mapDoubleClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    /** The map counts as loaded once the main looper has run; the callback fires once. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public void snapshot(final SnapshotReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(view.snapshotBitmap());
            }
        });
    }

    /** Routes a tap: the info window first, then a marker, then the own position, then the map. */
    void tap(LatLng point, double tolerance) {
        if (infoWindow != null && near(infoWindow.position, point, tolerance)) {
            if (infoWindow.listener != null) {
                infoWindow.listener.onInfoWindowClick();
            }
            return;
        }
        if (markerClickListener != null) {
            for (OverlayOptions options : new ArrayList<OverlayOptions>(overlays)) {
                if (options instanceof MarkerOptions) {
                    MarkerOptions marker = (MarkerOptions) options;
                    if (near(marker.position, point, tolerance)
                            && markerClickListener.onMarkerClick(new Marker(marker.position, marker.title))) {
                        return;
                    }
                }
            }
        }
        if (myLocationClickListener != null && myLocationData != null
                && near(new LatLng(myLocationData.latitude, myLocationData.longitude), point, tolerance)
                && myLocationClickListener.onMyLocationClick()) {
            return;
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    void doubleTap(LatLng point) {
        if (mapDoubleClickListener != null) {
            mapDoubleClickListener.onMapDoubleClick(point);
        }
    }

    void longPress(LatLng point) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(point);
        }
    }

    private static boolean near(LatLng p, LatLng q, double tolerance) {
        return p != null && Math.abs(p.latitude - q.latitude) <= tolerance
                && Math.abs(p.longitude - q.longitude) <= tolerance;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapDoubleClickListener {
        void onMapDoubleClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
