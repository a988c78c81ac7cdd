/*
 * Uploads cached location fixes: each handled message, while the network is up, takes the oldest
 * JSON entry from LocationHelper's shared pendingLocations list. If a user is logged in, its
 * fields are posted on an HttpRequestThread whose reply goes to the LocationHelper's
 * uploadHandler. At most one entry is uploaded per message.
 */
package cn.solterio.common;

import android.os.Handler;
import android.os.Message;

import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.NetworkUtils;

import com.jalsavik.ttyh.util.JsonUtil;
import com.jalsavik.ttyh.util.LoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络可用且已登录时，取出一条缓存的位置坐标上传到服务器
 */
class CoordsUploadHandler extends Handler {

    /**
     * Supplies the context for the network check and the handler that receives upload replies.
     */
    final LocationHelper uploader;

    CoordsUploadHandler(LocationHelper uploader) {
        this.uploader = uploader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (NetworkUtils.isNetworkAvailable(uploader.context)) {
            try {
                if (LocationHelper.pendingLocations.size() > 0) {
                    // The entry leaves the list before login is checked, so with nobody logged in
                    // it is dropped rather than kept for later.
                    JSONObject json = LocationHelper.pendingLocations.remove(0);
                    if (LoginManager.isLoggedIn()) {
                        //检查是否登入
                        double lat = JsonUtil.optDouble(json, "lat", 0.0);
                        // Missing coordinates default to 0.0 and missing text fields to empty
                        // strings.
                        double lon = JsonUtil.optDouble(json, "lon", 0.0);
                        String memo = JsonUtil.optString(json, "memo", "");
                        JsonUtil.optInt(json, "locType", 0);
                        String createTimeStr = JsonUtil.optString(json, "createTimeStr", "");
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("lat", String.valueOf(lat));
                        params.put("lon", String.valueOf(lon));
                        params.put("memo", memo);
                        params.put("createTimeStr", createTimeStr);
                        new HttpRequestThread(uploader.uploadHandler, "http://cargo-app.example/mvc/updateCoords", params, 1).start();
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
