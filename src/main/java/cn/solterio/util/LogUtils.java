/*
 * Thin wrappers over android.util.Log that write every message under one shared tag; logError also
 * passes the exception, so its stack trace is logged with the message.
 */
package cn.solterio.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "ttyh";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void logError(String msg, Exception e) {
        Log.e(TAG, msg, e);
    }
}
