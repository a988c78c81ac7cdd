// Stand-in for the Baidu map SDK (not served): a plain view that draws the map's overlays and routes taps to it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final float touchRadius;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new TapListener());
        touchRadius = 16 * context.getResources().getDisplayMetrics().density;
    }

    public BaiduMap getMap() {
        return map;
    }

    // Lifecycle calls of the real GL view: the stand-in holds nothing to pause or release.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Degrees per pixel at the current zoom, on a 256-pixel world tile. */
    private double scale() {
        // Latitude maps linearly to pixels here, with none of the Mercator stretch of the real
        // map, so points far from the centre land away from where the real map would draw them.
        return 360.0 / (256 * Math.pow(2, map.status.zoom));
    }

    private LatLng toLatLng(float x, float y) {
        LatLng c = map.status.target;
        return new LatLng(c.latitude - (y - getHeight() / 2f) * scale(),
                c.longitude + (x - getWidth() / 2f) * scale());
    }

    private float x(LatLng p) {
        return (float) (getWidth() / 2f + (p.longitude - map.status.target.longitude) / scale());
    }

    private float y(LatLng p) {
        return (float) (getHeight() / 2f - (p.latitude - map.status.target.latitude) / scale());
    }

    Bitmap snapshotBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEDEAE2);
        for (OverlayOptions options : map.overlays) {
            if (options instanceof PolylineOptions) {
                PolylineOptions line = (PolylineOptions) options;
                List<LatLng> points = line.points;
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                for (int i = 1; line.visible && i < points.size(); i++) {
                    canvas.drawLine(x(points.get(i - 1)), y(points.get(i - 1)), x(points.get(i)),
                            y(points.get(i)), paint);
                }
            } else if (options instanceof MarkerOptions && ((MarkerOptions) options).position != null) {
                paint.setColor(0xFFE53935);
                LatLng p = ((MarkerOptions) options).position;
                // Every marker is a red dot whatever its icon, unlike the real map, which draws
                // the marker's bitmap.
                canvas.drawCircle(x(p), y(p), touchRadius / 2, paint);
            }
        }
        if (map.myLocationEnabled && map.myLocationData != null) {
            LatLng p = new LatLng(map.myLocationData.latitude, map.myLocationData.longitude);
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(x(p), y(p), touchRadius / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            map.tap(toLatLng(e.getX(), e.getY()), touchRadius * scale());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            map.doubleTap(toLatLng(e.getX(), e.getY()));
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            map.longPress(toLatLng(e.getX(), e.getY()));
        }
    }
}
