/*
 * Reads and writes strings in one private preferences file shared by every caller; getString gives
 * null for a missing key, and putString saves asynchronously through apply() and can only be
 * called from this package.
 */
package cn.solterio.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ttyh", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
