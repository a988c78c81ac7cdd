/*
 * Resolves a RongIM group id by parsing the JSON array text in RongHelper.groupsJson on every call
 * and scanning it in order for a matching groupId.
 */
package cn.solterio.common;

import com.jalsavik.ttyh.util.JsonUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GroupInfoProvider implements RongIM.GetGroupInfoProvider {
  
  @Override
  public RongIMClient.Group getGroupInfo(String groupId) {
    // Null text, a parse error or no match all give null.
    if (RongHelper.groupsJson != null) {
      try {
        JSONArray jsonArray = new JSONArray(RongHelper.groupsJson);
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject json = jsonArray.getJSONObject(i);
          String gId = JsonUtil.optString(json, "groupId", null);
          // A missing name gets a fixed default; a missing id or portrait stays null, and a null
          // id never matches.
          String groupName = JsonUtil.optString(json, "groupName", "佚名");
          String portraitUri = JsonUtil.optString(json, "portraitUri", null);

          RongIMClient.Group info = new RongIMClient.Group(gId, groupName, portraitUri);
          if (groupId.equals(gId)) {
            return info;
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return null;
  }
}
