// Stand-in for the RongCloud IMKit 1.x (not served): finds the app's resources by name.
package io.rong.imkit;

import android.content.Context;

public class Res {
    private final Context context;

    private Res(Context context) {
        this.context = context;
    }

    public static Res getInstance(Context context) {
        return new Res(context);
    }

    public int id(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
