/*
 * Once the map has finished loading, this sets up the demo's map and reads an optional position
 * and image URL from the starting intent. A position with both coordinates non-zero gets a titled
 * marker, a camera move and a toast. It also gets a click handler on the return-to-location
 * control that moves back to that point. Otherwise only the image, if given, is loaded.
 */
package solrivio.demo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.util.ViewUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

class MapLoadedLocator implements BaiduMap.OnMapLoadedCallback {
    final BaseMapDemo demo;

    MapLoadedLocator(BaseMapDemo baseMapDemo) {
        this.demo = baseMapDemo;
    }

    public void onMapLoaded() {
        double x = 0.0d;
        this.demo.setupMap();
        Intent intent = this.demo.getIntent();
        this.demo.markerTitle = "车主当前位置";
        double y;
        // Extra x is the longitude and y the latitude, so LatLng takes them as (y, x); a reverse
        // geocode is also requested for the point.
        if (intent.hasExtra("x") && intent.hasExtra("y")) {
            Bundle extras = intent.getExtras();
            y = extras.getDouble("y");
            x = extras.getDouble("x");
            this.demo.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(y, x)));
        } else {
            y = 0.0d;
        }
        if (intent.hasExtra("imgUrl")) {
            String imgUrl = this.demo.getIntent().getStringExtra("imgUrl");
            if (imgUrl != null) {
                ViewUtil.loadImage(this.demo, this.demo.imageView, imgUrl);
            }
        }
        LatLng ll;
        // Zero in either coordinate counts as no position: x = 0 with y = 39.9 places no marker
        // and leaves the control without a listener.
        if (y != 0.0d && x != 0.0d) {
            ll = new LatLng(y, x);
            this.demo.baiduMap.addOverlay(new MarkerOptions().position(ll).title(this.demo.markerTitle).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
            this.demo.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 14.0f));
            this.demo.baiduMap.setOnMarkerClickListener(this.demo.markerClickListener);
            Toast.makeText(this.demo, this.demo.markerTitle, Toast.LENGTH_LONG).show();
            ((FrameLayout) this.demo.findViewById(R.id.returnMyLoc)).setOnClickListener(new LocateClickListener(this, ll));
        }
    }
}
