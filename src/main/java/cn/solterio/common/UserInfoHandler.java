/*
 * Handles a single-user reply to UserInfoProvider's request. It builds a RongIMClient.UserInfo and
 * stores it in RongHelper.userInfoCache, so the next lookup of that id is answered from the cache.
 */
package cn.solterio.common;

import android.os.Handler;
import android.os.Message;

import com.jalsavik.ttyh.util.JsonUtil;

import io.rong.imlib.RongIMClient;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoHandler extends Handler {
  
  /**
   * Index 0 turns true after every reply, even a failed one; index 1 turns true only after a user
   * was cached.
   */
  final boolean[] doneFlags;

  UserInfoHandler(boolean[] doneFlags) {
    this.doneFlags = doneFlags;
  }

  @Override
  public void handleMessage(Message msg) {
    try {
      String retJsonString = msg.obj.toString();
      JSONObject json = new JSONObject(retJsonString);
      // A viewName of "err" means no user; a missing viewName throws and is only logged.
      if (!"err".equals(json.getString("viewName"))) {
        json = json.has("user") ? json.getJSONObject("user") : json.getJSONObject("userWithLatLng");
        String userName = JsonUtil.optString(json, "userName", "佚名");
        String imgUrl = JsonUtil.optString(json, "imgUrl", "");
        if (JsonUtil.optBoolean(json, "sfzVerify")) {
          imgUrl = JsonUtil.optString(json, "faceImgUrl", imgUrl);
          userName = JsonUtil.optString(json, "identityName", userName);
        }
        RongIMClient.UserInfo info = new RongIMClient.UserInfo(json.getString("userID"), userName, imgUrl);
        // For {"viewName":"ok","user":{"userID":"9","userName":"Li"}}, the cache maps "9" to
        // UserInfo("9","Li","").
        RongHelper.userInfoCache.put(json.getString("userID"), info);
        doneFlags[1] = true;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    doneFlags[0] = true;
  }
}
