/*
 * Holds the static state and setup for the IM layer. initIM must run first: it records appContext,
 * which reply handlers use later. It also registers the listener and providers that read
 * friendList, userInfoCache and groupsJson. requestFriends fetches friends, and FriendsLoadHandler
 * rebuilds friendList through parseUsers and caches the array for FriendsProvider. The dialog and
 * popup methods are called from tap listeners and expect an Activity context.
 */
package cn.solterio.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.solterio.R;
import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.StringUtil;

import com.jalsavik.ttyh.util.JsonUtil;
import com.jalsavik.ttyh.util.LoginManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RongHelper {
  
  /**
   * Raw JSON array text that GroupInfoProvider parses on each lookup; null means no groups are
   * known.
   */
  public static String groupsJson;
  
  public static enum PopupType {
    ProductWayBillType, TruckerWayBillType, OtherInfoType, ProductDetailType;
  }

  /**
   * Set by initIM; the reply handlers, which have no context of their own, use it.
   */
  static Context appContext;
  
  /**
   * Written by ConversationListener just before each dialog it shows.
   */
  static PopupType wayBillType;
  
  /**
   * Filled by UserInfoHandler from server replies and read by UserInfoProvider; nothing here
   * removes entries.
   */
  static final Map<String, RongIMClient.UserInfo> userInfoCache = new HashMap<String, RongIMClient.UserInfo>();
  
  /**
   * Built when the class loads, so it binds to the looper of the thread that first touches
   * RongHelper.
   */
  static final Handler goodsHandler = new GoodsDetailHandler();
  
  /**
   * Replaced by parseUsers rather than cleared, so lists already handed out keep their old
   * contents.
   */
  static List<RongIMClient.UserInfo> friendList = new ArrayList<RongIMClient.UserInfo>();
  
  public static void requestFriends() {
    // Asynchronous: friendList changes only when FriendsLoadHandler runs, on the looper of the
    // calling thread.
    new HttpRequestThread(new FriendsLoadHandler(), "http://cargo-app.example/mvc/mineFellowUserForRc", 1).start();
  }
  
  public static void initIM(Context context) {
    RongIM.init(context);

    appContext = context;
    
    // 获取单个用户信息
    Handler userInfoHandler = new UserInfoHandler(new boolean[] {false, false});
    
    // 自定义显示点击消息内容
    RongIM.setConversationBehaviorListener(new ConversationListener());
    
    // 好友群聊
    RongIM.setGetGroupInfoProvider(new GroupInfoProvider());

    // 好友单聊
    RongIM.setGetUserInfoProvider(new UserInfoProvider(userInfoHandler), false);

    RongIM.setGetFriendsProvider(new FriendsProvider(context));
  }
  
  static void showUserDialog(String title, String message, Context context, ContactInfo contactInfo) {
    // The positive button hands contactInfo to ContactClickListener, and cancel does nothing;
    // callers pass a null message, so only the title shows.
    new AlertDialog.Builder(context).setTitle(title).setMessage(message).setIcon(R.drawable.ic_launcher).setPositiveButton("确定", new ContactClickListener(context, contactInfo)).setNegativeButton("取消", new DoNothingClickListener()).create().show();
  }
  
  /**
   * Builds friendList from three entry shapes. The first is a wrapper holding "user" or
   * "userWithLatLng". The second is a product row with provider fields, nested under "product" or
   * flat. The third is a bare user object. For
   * {"user":{"userID":"5","userName":"A","sfzVerify":true,"identityName":"B"}} the result is
   * UserInfo("5","B","").
   */
  static void parseUsers(JSONArray jsonArray) {
    try {
      RongIMClient.UserInfo info = null;
      // The new list is assigned before the loop, so if an entry throws (for example, a missing
      // userID), the entries read so far stay and the rest are lost.
      friendList = new ArrayList<RongIMClient.UserInfo>();
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject json = jsonArray.getJSONObject(i);
        String userName = null;
        String imgUrl = null;
        String userID = null;
        if (json.has("user") || json.has("userWithLatLng")) {
          json = json.has("user") ? json.getJSONObject("user") : json.getJSONObject("userWithLatLng");
          userName = JsonUtil.optString(json, "userName", "佚名");
          imgUrl = JsonUtil.optString(json, "imgUrl", "");
          userID = json.getString("userID");
          // For identity-verified users, the face image and identity name replace the plain image
          // and user name when present.
          if (JsonUtil.optBoolean(json, "sfzVerify")) {
            imgUrl = JsonUtil.optString(json, "faceImgUrl", imgUrl);
            userName = JsonUtil.optString(json, "identityName", userName);
          }
        } else if (json.has("product") || json.has("providerUserName")) {
          json = json.has("product") ? json.getJSONObject("product") : (json.has("providerUserName") ? json : null);
          userName = JsonUtil.optString(json, "providerUserName", null);
          imgUrl = JsonUtil.optString(json, "provideUserImgUrl", null);
          userID = JsonUtil.optString(json, "provideUserID", null);
        } else {
          userName = JsonUtil.optString(json, "userName", "佚名");
          imgUrl = JsonUtil.optString(json, "imgUrl", "");
          userID = json.getString("userID");
        }
        info = new RongIMClient.UserInfo(userID, userName, imgUrl);
        friendList.add(info);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  static void showOrderPopup(Context context, String userId) {
    View popupView = LayoutInflater.from(context).inflate(R.layout.v2_gen_order, null, false);
    PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
    popupWindow.setOutsideTouchable(true);
    // A background drawable is set so that outside touches dismiss the popup on older Android
    // versions.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    Button genOrderButton = (Button) popupView.findViewById(R.id.btn_genOrder);
    Button viewUserButton = (Button) popupView.findViewById(R.id.btn_viewUser);
    // The cast requires an Activity context; the popup fills the window and takes focus.
    popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    genOrderButton.setOnClickListener(new WayBillPopupClickListener(context, userId, popupWindow));
    viewUserButton.setVisibility(View.GONE);
  }
  
  static void showUserPopup(Context context, String userId) {
    // No popup opens for the logged-in user's own avatar or when no login record is stored.
    if (!String.valueOf(LoginManager.getUserId()).equals(userId)) {
      String loginUser = LoginManager.getLoginUser();
      if (!StringUtil.isEmpty(loginUser)) {
        try {
          // A parse failure here is only logged; the popup still opens.
          JSONObject json = new JSONObject(loginUser);
          json = json.getJSONObject("loggedUser");
          json.getString("accountNo");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // Built like showOrderPopup, but both buttons are live: one opens the order popup, the
        // other the user's profile.
        View popupView = LayoutInflater.from(context).inflate(R.layout.message_clickhead, null, false);
        PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        Button genOrderButton = (Button) popupView.findViewById(R.id.btn_genOrder);
        Button viewUserButton = (Button) popupView.findViewById(R.id.btn_viewUser);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        genOrderButton.setOnClickListener(new GenOrderClickListener(context, userId, popupWindow));
        viewUserButton.setOnClickListener(new ViewUserClickListener(context, userId, popupWindow));
      }
    }
  }
  
  /**
   * Receives the friend list reply. The hex text is decrypted into a JSON array, parsed into
   * friendList, and stored under the preferences key FriendsProvider reads. It uses appContext, so
   * initIM must have run.
   */
  private static class FriendsLoadHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      try {
        String retJsonString = msg.obj.toString();
        // 服务器返回的是加密后的十六进制串，先解密
        byte[] b = StringUtil.hexToBytes("<DES_KEY_HEX>");
        b = StringUtil.decrypt(StringUtil.hexToBytes(retJsonString), b);
        retJsonString = new String(b, "UTF-8");
        JSONArray jsonArray = new JSONArray(retJsonString);
        parseUsers(jsonArray);
        SharedPreferences myFriend = appContext.getSharedPreferences("MY_FRIEND", Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        // apply writes in the background; the next getFriends call reads this copy.
        myFriend.edit().putString("MY_FRIEMDSTORY", jsonArray.toString()).apply();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
