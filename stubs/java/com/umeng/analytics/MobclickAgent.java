// Stand-in for the Umeng analytics SDK (not served): page and session timing is not recorded; online config has no parameters.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

public final class MobclickAgent {
    private static UmengOnlineConfigureListener configListener;

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        configListener = listener;
    }

    /** There is no config server: the listener receives an empty parameter set. */
    public static void updateOnlineConfig(Context context) {
        // The listener is called at once on the caller's thread. Umeng's SDK calls it only after
        // fetching the parameters.
        if (configListener != null) {
            configListener.onDataReceived(new JSONObject());
        }
    }
}
