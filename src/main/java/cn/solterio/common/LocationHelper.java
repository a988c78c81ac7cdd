/*
 * Runs a location client with GPS on that reports bd09ll coordinates. Each fix becomes the current
 * location and starts a reverse geocode, whose result later fills addressComponent. The fix is
 * also queued as a JSON record in the static pendingLocations list, and CoordsUploadHandler is
 * signalled. getDistance measures from the latest fix.
 */
package cn.solterio.common;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位：保存最新位置及其地址，并把每次定位排队交给 CoordsUploadHandler 上传
 */
public class LocationHelper implements BDLocationListener, OnGetGeoCoderResultListener {

    /**
     * Static, so it is shared by every instance; fixes are queued here as JSON records for
     * CoordsUploadHandler.
     */
    static List<JSONObject> pendingLocations = new ArrayList<JSONObject>();

    final Context context;
    final Handler uploadHandler;
    // 最新定位；BDLocation 也是 android.location.Location，两类读者都可用
    public BDLocation location, lastLocation;
    private ReverseGeoCodeResult.AddressComponent addressComponent;
    /**
     * One geocoder per helper; its answers arrive in onGetReverseGeoCodeResult.
     */
    private final GeoCoder geoCoder = GeoCoder.newInstance();

    public LocationHelper(Context context) {
        this.context = context;
        uploadHandler = new CoordsUploadHandler(this);
        geoCoder.setOnGetGeoCodeResultListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // The interval is in milliseconds, so the client reports one fix a minute.
        option.setScanSpan(60000);
        LocationClient client = new LocationClient(context);
        client.setLocOption(option);
        client.registerLocationListener(this);
        client.start();
    }

    @Override
    public void onReceiveLocation(BDLocation fix) {
        // A null fix is ignored, and the previous location stays current.
        if (fix == null) {
            return;
        }
        location = lastLocation = fix;
        // The lookup is asynchronous, so addressComponent still describes an earlier fix until the
        // result arrives.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(fix.getLatitude(), fix.getLongitude())));
        try {
            JSONObject json = new JSONObject();
            json.put("lat", fix.getLatitude());
            json.put("lon", fix.getLongitude());
            json.put("memo", fix.getAddrStr() == null ? "" : fix.getAddrStr());
            // Records the time of the fix, not of the upload, formatted in the device's default
            // time zone.
            json.put("createTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(fix.getTime())));
            pendingLocations.add(json);
            // Wakes the upload handler once the record is queued.
            uploadHandler.sendEmptyMessage(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failed lookup leaves the previous address in place.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            addressComponent = result.getAddressDetail();
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    public BDLocation getLocation() {
        return location;
    }

    public ReverseGeoCodeResult.AddressComponent getAddressComponent() {
        return addressComponent;
    }

    // 到指定点的距离（公里，一位小数）；尚未定位或该点没有坐标（0）时返回 "-1"
    public String getDistance(double lat, double lng) {
        // A coordinate of exactly 0 is taken to mean the point has no position.
        if (location == null || lat == 0 || lng == 0) {
            return "-1";
        }
        float[] meters = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), lat, lng, meters);
        // distanceBetween returns metres, so 12345 m becomes 12.3. The format uses the default
        // locale, so the decimal separator may be a comma.
        return String.format("%.1f", meters[0] / 1000);
    }
}
