/*
 * Shared navigation and reading helpers for the Robolectric tests. Screens are built with
 * buildActivity(...).setup() and clicked through their views, and the intent a click queued on the
 * activity's shadow becomes the next screen. next is the common step, used by openSettings and by
 * callers starting from any screen. text, texts and shown read what a screen displays, and
 * Provider is the empty base the tests' content providers extend.
 */
package com.jalsavik.ttyh;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsavik.ttyh.activity.my.MyOtherActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.solterio.R;
import cn.solterio.util.HttpRequestThread;
import stub.server.TestServer;

/** Moves a test through the app's screens as Android would (the main screen, the screen a click started) and reads them. */
public final class Screens {
    private Screens() {
    }

    /** The main screen after its launch, with the My tab chosen. */
    public static MainActivity myTab() {
        TestServer.store();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A logged-in start signs in again in the background; its reply comes before a person's next tap.
        TestServer.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof HttpRequestThread));
        // Idled after the wait so that work posted to the main thread by the finished requests
        // runs before the tab click.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tab_my).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Settings, opened from the My tab. */
    public static MyOtherActivity openSettings() {
        MainActivity main = myTab();
        main.findViewById(R.id.my_fragment_other).performClick();
        return next(main, MyOtherActivity.class);
    }

    /** Waits for the app to start a screen of the given class and opens it (other starts pass). */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent[] started = new Intent[1];
        TestServer.waitFor(() -> {
            // Each round drains the shadow's queue of started intents. Intents of another class
            // are removed and lost. The first match ends the wait, and its intent is kept in the
            // one-element array the lambda can write to.
            for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        T activity = Robolectric.buildActivity(screen, started[0]).setup().get();
        // Idled once more so that work the new screen posted during setup has run before it is
        // returned.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static String text(Activity screen, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // screen has no view with that id.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the visible views under the view. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is INVISIBLE or GONE hides its whole subtree, even children marked visible.
        // Buttons and edit fields count as TextViews, and an empty text still adds a blank line.
        // For example, a visible layout holding labels "A" and "" gives "A\n\n".
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** The text of the given view in each row the list shows. */
    public static List<String> shown(ListView list, int textId) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yields an empty result.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Only rows whose item is a JSONObject count, so other items such as headers are
            // skipped. Each counted row is a fresh view from getView, not the one on screen.
            if (adapter.getItem(i) instanceof JSONObject) {
                View row = adapter.getView(i, null, list);
                texts.add(((TextView) row.findViewById(textId)).getText().toString());
            }
        }
        return texts;
    }

    /** A content provider of the device that holds nothing; a test's provider answers what the app asks of it. */
    public static class Provider extends ContentProvider {
        /**
         * Answers nothing: queries and types return null, and inserts, deletes and updates change
         * no row. A subclass overrides only what its test asks of it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
