/*
 * Keeps the signed-in session in static fields shared across the process, and mirrors it in the
 * LOGIN shared preferences. Instances are made per call only to carry a Context for preference
 * access and the GroupHandler, so setContext must come before any instance method. requestLogin
 * feeds the server reply through LoginHandler into login or logout; loginFromHome also fetches
 * groups and connects RongIM. Each state change sends a com.ttyh.UpdateUI broadcast, and profile
 * details arrive later from UserInfoTask.
 */
package com.jalsavik.ttyh.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.HttpUtil;
import cn.solterio.util.StringUtil;
import cn.solterio.common.MyApplication;

import com.jalsavik.ttyh.activity.waybill.WaybillFragment;
import com.umeng.message.PushAgent;

import io.rong.imkit.RongIM;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    /**
     * The raw JSON text of the login response, parsed on demand for loggedUser.userID and rcToken.
     */
    private static String loginUser;
    private static boolean loggedIn = false;
    /**
     * 0 means not yet parsed, and getUserId then tries to parse loginUser again.
     */
    private static int userId;
    /**
     * Set only by UserInfoTask from a user/viewUser response; it is null while not loaded and
     * after logout.
     */
    public static JSONObject userInfo;
    /**
     * Built in the field initializer, so a LoginManager must be created on a thread with a Looper,
     * and group responses are delivered on that thread.
     */
    private final Handler handler = new GroupHandler(this);
    Context context;

    /**
     * broadcastLoginFlag must run before saveLoginFlag, because saving reads the static flag that
     * the broadcast step sets.
     */
    public static void logout(Context context) {
        broadcastLoginFlag(context, false);
        LoginManager man = new LoginManager();
        man.setContext(context);
        man.saveLoginFlag();
        LoginManager.loginUser = "";
        LoginManager.userId = 0;
        LoginManager.userInfo = null;
        WaybillFragment.clearCaches();
        // Parsing "" fails, so an empty token is stored, which clears the saved one, and no
        // connection is attempted.
        man.connectRongIm("");
        man.saveLoginUser("");
        // The disconnect and the LoginOut broadcast happen only when RongIM has an instance.
        if (null != RongIM.getInstance()) {
            RongIM.getInstance().getRongIMClient().disconnect();
            // 发送一个广播
            Intent intent = new Intent("LoginOut");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Unlike loginFromHome, this neither fetches groups nor connects RongIM, and it keeps any
     * userInfo already loaded, so loadUserInfo starts no reload in that case. An Activity context
     * is finished at the end.
     */
    public static void login(Context context, String loginUser) {
        broadcastLoginFlag(context, true);
        LoginManager man = new LoginManager();
        man.setContext(context);
        man.saveLoginFlag();
        LoginManager.loginUser = loginUser;
        try {
            // If parsing fails, userId keeps its previous value.
            LoginManager.userId = new JSONObject(LoginManager.loginUser).getJSONObject("loggedUser").getInt("userID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        man.saveLoginUser(loginUser);
        loadUserInfo(context);

        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The static flag is set before broadcasting, so receivers that call isLoggedIn see the new
     * value.
     */
    private static void broadcastLoginFlag(Context context, boolean flag) {
        LoginManager.loggedIn = flag;
        Intent intent = new Intent("com.ttyh.UpdateUI");
        intent.putExtra("com.ttyh.loginFlag", LoginManager.loggedIn);
        context.sendBroadcast(intent);
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static String getLoginUser() {
        return loginUser;
    }

    public static void loginFromHome(Context context, String loginUser) {
        broadcastLoginFlag(context, true);
        LoginManager man = new LoginManager();
        man.setContext(context);
        man.saveLoginFlag();
        LoginManager.loginUser = loginUser;
        try {
            LoginManager.userId = new JSONObject(LoginManager.loginUser).getJSONObject("loggedUser").getInt("userID");
            // Runs only when userID parsed, so the group request carries the new user's id.
            man.fetchGroups();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cleared first so that loadUserInfo always starts a fresh profile request for the new
        // user.
        LoginManager.userInfo = null;
        loadUserInfo(context);
        man.saveLoginUser(loginUser);
        man.connectRongIm(loginUser);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Example: a loginUser of {"loggedUser":{"userID":42}} yields 42. When parsing throws a
     * JSONException, this returns 0 and parses again on the next call.
     */
    public static int getUserId() {
        if (userId == 0) {
            try {
                LoginManager.userId = new JSONObject(loginUser).getJSONObject("loggedUser").getInt("userID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userId;
    }

    /**
     * The reply goes to LoginHandler, which acts only on the request code 1 given here.
     */
    public static void requestLogin(Context context) {
        new HttpRequestThread(new LoginHandler(context), "http://freight.example/mvc/loginJson",
                null, 1).start();
    }

    /**
     * Returns the current value at once, which is null on a first load; the task fills userInfo
     * later and announces it with com.ttyh.UpdateUI. Each call made while the value is still null
     * starts another task.
     */
    private static JSONObject loadUserInfo(Context context) {
        if (userInfo == null) {
            new UserInfoTask().execute(context);
        }
        return userInfo;
    }

    void saveLoginUser(String loginUser) {
        // MODE_MULTI_PROCESS is chosen above API level 8 and MODE_PRIVATE otherwise; every LOGIN
        // preference access in this class makes the same choice.
        SharedPreferences preferences = context.getSharedPreferences("LOGIN",
                Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
                        : Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LOGIN_USER", loginUser).apply();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    void connectRongIm(String loginUser) {
        SharedPreferences preferences = context.getSharedPreferences("LOGIN",
                Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
                        : Context.MODE_PRIVATE);
        String rcToken = "";
        try {
            rcToken = new JSONObject(loginUser).getString("rcToken");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The token is saved even when empty, so a failed parse also clears the stored token
        // before the early return.
        preferences.edit().putString("RC_TOKEN", rcToken).apply();
        if (StringUtil.isEmpty(rcToken)) {
            return;
        }
        try {

            // LoginSuccess is broadcast as soon as connect() returns, not when the callback
            // reports success; RongConnectCallback only prints the outcome.
            RongIM.connect(rcToken, new RongConnectCallback(this));
            // 发送一个广播
            Intent intent = new Intent("LoginSuccess");
            context.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void restoreLoginFlag() {
        SharedPreferences preferences = context.getSharedPreferences("LOGIN",
                Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
                        : Context.MODE_PRIVATE);
        // Needs setContext first, and gives false when nothing was saved.
        loggedIn = preferences.getBoolean("LOGIN_FLAG", false);
    }

    void saveLoginFlag() {
        SharedPreferences preferences = context.getSharedPreferences("LOGIN",
                Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
                        : Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("LOGIN_FLAG", loggedIn).apply();
    }

    public void restoreLoginUser() {
        SharedPreferences preferences = context.getSharedPreferences("LOGIN",
                Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
                        : Context.MODE_PRIVATE);

        // Gives an empty string when nothing was saved, which makes the parse in getUserId fail so
        // it returns 0.
        loginUser = preferences.getString("LOGIN_USER", "");
    }

    public String getRcToken() {
        SharedPreferences preferences = context.getSharedPreferences("LOGIN",
                Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
                        : Context.MODE_PRIVATE);

        // Empty when no token was saved or logout cleared it.
        return preferences.getString("RC_TOKEN", "");
    }

    void fetchGroups() {
        // The response is decrypted and stored by GroupHandler.
        String url = "http://freight.example/mvc/ttyhRcGroups?userId=" + getUserId();
        new HttpRequestThread(handler,
                url, null, 1).start();
    }

    /**
     * A static nested task, so it holds no LoginManager; it takes the Context as its execute
     * argument and keeps it for onPostExecute.
     */
    private static class UserInfoTask extends AsyncTask<Context, Object, String> {
        private Context context;

        String requestUserInfo() throws Exception {

            String url = "http://freight.example/mvc/viewUserJson_"
                    + getUserId();

            // Registers the user id as a push alias of type TTYH before requesting the profile.
            PushAgent.getInstance(context).addAlias("" + getUserId(), "TTYH");

            HttpURLConnection conn = (HttpURLConnection) HttpUtil.openConnection(url, new HashMap<String, String>(),
                    null);

            // Only HTTP 200 yields a body; any other status gives null, which applyUserInfo
            // ignores.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return HttpUtil.readStream(conn.getInputStream());

            }
            return null;
        }

        protected String loadUserInfoInBackground(Context... contexts) {
            String resp = null;
            try {
                // Stored on the worker thread and read later by applyUserInfo on the main thread.
                context = contexts[0];
                resp = requestUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resp;
        }

        protected void applyUserInfo(String result) {
            // Cookies are synced even when the request failed.
            MyApplication.syncCookies();
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    String viewName = json.getString("viewName");
                    // Any other viewName leaves userInfo unchanged and sends no broadcast.
                    if ("user/viewUser".equals(viewName)) {
                        userInfo = json;
                        Intent intent = new Intent("com.ttyh.UpdateUI");
                        context.sendBroadcast(intent);

                    }
                } catch (JSONException e) {

                    e.printStackTrace();

                }

            }
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(Context... params) {
            return loadUserInfoInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {

            applyUserInfo(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

    }

}
