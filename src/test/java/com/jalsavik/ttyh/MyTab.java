/*
 * Drives the My tab and the screens reached from it. open builds the main screen and picks the
 * tab. tap and edit click a view and build the activity that the click started. pickPicture
 * answers a picture request the way a camera or gallery would. Each step reads the intent that the
 * previous click queued on the activity's shadow, so a click must come before the next screen is
 * asked for.
 */
package com.jalsavik.ttyh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.jalsavik.ttyh.activity.my.identity.PlateNumActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.solterio.R;

/** The My tab of the main screen, and bringing up the screens that a tap there (or on them) starts. */
public final class MyTab {
    private MyTab() {
    }

    /**
     * Unlike Screens.myTab, this neither calls TestServer.store() nor waits for background
     * requests before choosing the tab.
     */
    public static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps the view and brings up the screen it starts. */
    public static <T extends Activity> T tap(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        // Screens.next drops started intents of other classes while it looks for this one.
        return Screens.next(from, type);
    }

    /** Taps a field row, types the text into the field editor and saves; the editor's answer goes back to the screen. */
    public static PlateNumActivity edit(Activity screen, int rowId, String text) {
        screen.findViewById(rowId).performClick();
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        PlateNumActivity editor = Robolectric.buildActivity(PlateNumActivity.class, request.intent).setup().get();
        ((EditText) editor.findViewById(R.id.plate_num_edit)).setText(text);
        editor.findViewById(R.id.saveBtn).performClick();
        // A save that the editor turns down leaves it open, so no result is delivered and the
        // returned editor can be checked for what it showed.
        if (editor.isFinishing()) {
            shadowOf(screen).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        }
        return editor;
    }

    /** Picks item 0 (camera) or 1 (gallery) of the open picture menu; camera or gallery answers with a small image. */
    public static void pickPicture(Activity screen, int source) throws IOException {
        // Registered first, because the item click leads straight to the request and a provider
        // must already answer at the media authority.
        Robolectric.setupContentProvider(MediaScan.class, "media");
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(source);
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // Camera requests are expected to carry code 1024 and gallery requests 1025.
        assertEquals(1024 + source, request.requestCode);
        // The camera writes to the path the app named in the output extra. The gallery's file is
        // one the test makes in the cache directory and returns as the result's data URI.
        File file = source == 0 ? new File(((Uri) request.intent.getParcelableExtra("output")).getPath())
                : new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A camera answer carries no data intent, since the picture already sits at the app's own
        // path.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
                source == 0 ? null : new Intent().setData(Uri.fromFile(file)));
    }

    /** The device's media store as far as a camera request needs it (the file handed to the camera is scanned). */
    public static class MediaScan extends Screens.Provider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Ignores method and extras: whatever path comes as arg is handed back as a file URI
            // under EXTRA_STREAM.
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }
    }
}
