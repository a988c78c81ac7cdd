/*
 * Turns a JSON array of track points, passed as the message object, into overlays on the demo's
 * map. After a successful parse the map is cleared. A marker is then placed at the last track
 * point, or at the intent's position when the array is empty, and the camera zooms to it.
 * Afterwards every point with a usable position is converted from GPS and the points are joined by
 * a polyline. A JSONException ends in a stack trace and a toast.
 */
package solrivio.demo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.solterio.R;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.jalsavik.ttyh.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TrackMessageHandler extends Handler {
    final BaseMapDemo demo;

    TrackMessageHandler(BaseMapDemo baseMapDemo) {
        this.demo = baseMapDemo;
    }

    public void handleMessage(Message msg) {
        double la;
        double lo;
        LatLng cenpt;
        if (this.demo.loadingView != null) {
            // The indicator is hidden before parsing, so it also disappears when the JSON is
            // invalid.
            this.demo.loadingView.setVisibility(View.GONE);
        }
        String resultStr = msg.obj.toString();
        try {
            JSONArray tracks = new JSONArray(resultStr);
            this.demo.baiduMap.clear();
            // The constructor throws on bad JSON rather than returning null. That lands in the
            // catch below, which says so and leaves the map empty.
            if (tracks == null || tracks.length() == 0) {
                Toast.makeText(this.demo, "抱歉，未能找到车子的运行轨迹数据!", Toast.LENGTH_LONG).show();
                Intent intent = this.demo.getIntent();
                this.demo.markerTitle = "车主当前位置";
                // Intent positions are used as given, without the GPS conversion applied to track
                // points; a missing x or y leaves both at zero, so no marker is placed.
                if (intent.hasExtra("x") && intent.hasExtra("y")) {
                    Bundle extras = intent.getExtras();
                    la = extras.getDouble("y");
                    lo = extras.getDouble("x");
                } else {
                    lo = 0.0d;
                    la = 0.0d;
                }
            } else {
                // The last element is taken as the current position, and its memo becomes the
                // marker title, which is empty when absent.
                JSONObject pt = tracks.getJSONObject(tracks.length() - 1);
                this.demo.markerTitle = JsonUtil.optString(pt, "memo", "");
                la = JsonUtil.optDouble(pt, "latitude", 0.0d);
                lo = JsonUtil.optDouble(pt, "longitude", 0.0d);
                // Track points are raw GPS; convert them to Baidu map coordinates. A point without
                // a position keeps its zeros, so the check below places no marker for it.
                if (!(la == 0.0d || lo == 0.0d)) {
                    cenpt = new LatLng(la, lo);
                    CoordinateConverter ct = new CoordinateConverter();
                    ct.from(CoordinateConverter.CoordType.GPS);
                    ct.coord(cenpt);
                    cenpt = ct.convert();
                    la = cenpt.latitude;
                    lo = cenpt.longitude;
                }
            }
            // The fallback and the converted track positions both arrive here; zero in either
            // coordinate means no marker, no camera move and no toast.
            if (!(la == 0.0d || lo == 0.0d)) {
                cenpt = new LatLng(la, lo);
                this.demo.baiduMap.addOverlay(new MarkerOptions().position(cenpt).title(this.demo.markerTitle).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
                this.demo.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(cenpt, 14.0f));
                this.demo.baiduMap.setOnMarkerClickListener(this.demo.markerClickListener);
                Toast.makeText(this.demo, this.demo.markerTitle, Toast.LENGTH_LONG).show();
            }
            List<LatLng> points = new ArrayList<>();
            // Each point is converted on its own here, including the last one, so the line ends
            // where the marker stands; points with a zero coordinate are dropped.
            for (int i = 0; i < tracks.length(); i++) {
                JSONObject pt = tracks.getJSONObject(i);
                double lat = JsonUtil.optDouble(pt, "latitude", 0.0d);
                double lng = JsonUtil.optDouble(pt, "longitude", 0.0d);
                if (!(lat == 0.0d || lng == 0.0d)) {
                    LatLng point = new LatLng(lat, lng);
                    CoordinateConverter converter = new CoordinateConverter();
                    converter.from(CoordinateConverter.CoordType.GPS);
                    converter.coord(point);
                    point = converter.convert();
                    points.add(new LatLng(point.latitude, point.longitude));
                }
            }
            // A line needs at least two points: three track points with one at latitude 0 leave
            // two, so a polyline is drawn, while a single usable point draws none.
            if (points.size() > 1) {
                OverlayOptions ooPolyline = new PolylineOptions().points(points).width(8).visible(true).color(-1439712811);
                this.demo.baiduMap.addOverlay(ooPolyline);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.demo, "抱歉，未能找到车子的运行轨迹数据!", Toast.LENGTH_LONG).show();
        }
    }
}
