package com.jalsavik.ttyh;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.solterio.R;
import stub.server.TestServer;

/** Moves a test through the app's screens as Android would: the main screen, and the screen a click started. */
public final class Screens {
    private Screens() {
    }

    /** The main screen after its launch, with the My tab chosen. */
    public static MainActivity myTab() {
        TestServer.store();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tab_my).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Waits for the app to start a screen of the given class and opens it (other starts, such as the launch image, pass). */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent[] started = new Intent[1];
        TestServer.waitFor(() -> {
            for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        T activity = Robolectric.buildActivity(screen, started[0]).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
