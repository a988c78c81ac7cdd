/*
 * Supplies RongIM's friend list from the copy cached in shared preferences, rebuilding
 * RongHelper.friendList from it on every call.
 */
package cn.solterio.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.solterio.util.StringUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class FriendsProvider implements RongIM.GetFriendsProvider {
  
  final Context context;

  FriendsProvider(Context context) {
    this.context = context;
  }

  @Override
  public List<RongIMClient.UserInfo> getFriends() {
    List<RongIMClient.UserInfo> friends = new ArrayList<RongIMClient.UserInfo>();
    // Same preferences file and key that FriendsLoadHandler writes after a download; above SDK 8
    // multi-process mode is used.
    SharedPreferences myFriend = context.getSharedPreferences("MY_FRIEND", Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    String userInfo = myFriend.getString("MY_FRIEMDSTORY", "");
    if (!StringUtil.isEmpty(userInfo)) {
      try {
        JSONArray jsonArray = new JSONArray(userInfo);
        RongHelper.parseUsers(jsonArray);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // With nothing cached, a download starts and an empty list is returned now; the friends appear
    // on a later call, once the reply has been stored.
    if (RongHelper.friendList.size() > 0) {
      // The shared static list is returned as is; parseUsers later assigns a new list rather than
      // changing this one.
      return RongHelper.friendList;
    } else {
      RongHelper.requestFriends();
    }
    return friends;
  }
}
