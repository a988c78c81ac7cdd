/*
 * Checks the My tab's help flipper, the About us hotline prompt and the feedback screen, each
 * opened through the Screens helpers under Robolectric. The help test moves pages both by the
 * arrow button and by a synthetic swipe. The About us test empties the queue of started intents
 * before tapping, so the only intents checked afterwards are the prompt's.
 */
package com.jalsavik.ttyh.activity.my;

import static com.jalsavik.ttyh.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.Screens;
import com.jalsavik.ttyh.activity.my.other.AboutOurActivity;
import com.umeng.fb.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.solterio.R;

/** The My tab's help pages, and the About us and feedback rows of Settings. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

    @Test
    public void helpPagesTurnByArrowAndFling() {
        // The help pages are a ViewFlipper of 8 children that starts on child 0.
        MainActivity main = Screens.myTab();
        main.findViewById(R.id.my_fragment_help).performClick();
        HelppageActivity help = Screens.next(main, HelppageActivity.class);
        ViewFlipper pages = (ViewFlipper) help.findViewById(R.id.viewFlipper1);
        assertEquals(8, pages.getChildCount());
        assertEquals(0, pages.getDisplayedChild());
        help.findViewById(R.id.arrowBtn).performClick();
        // Each arrow tap moves one page forward; the swipe after it moves one more, to child 2.
        assertEquals(1, pages.getDisplayedChild());
        swipeUp(help);
        assertEquals(2, pages.getDisplayedChild());
        help.findViewById(R.id.backBtn).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutUsOffersTheHotline() {
        AboutOurActivity about = Screens.next(openSettings(R.id.my_other_aboutOur), AboutOurActivity.class);
        // Each call removes one queued intent; the loop ends when none is left, so the body is
        // empty on purpose.
        while (Shadows.shadowOf(about).getNextStartedActivity() != null) {
            // the starts so far (screens on the way) are not the prompt's
        }
        about.findViewById(R.id.Tel_aboutOur).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否联系我们", Shadows.shadowOf(prompt).getMessage().toString());
        // Cancelling must close the prompt and start nothing, which the null check below confirms.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());
        assertNull(Shadows.shadowOf(about).getNextStartedActivity());
        about.findViewById(R.id.Tel_aboutOur).performClick();
        // Confirming starts a direct call intent whose data is a tel: URI.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55550100", call.getDataString());
    }

    @Test
    public void feedbackOpensWithTheWelcomeText() {
        FeedbackActivity feedback = Screens.next(openSettings(R.id.my_other_suggestion), FeedbackActivity.class);
        // texts gathers the text of every view under the window's decor view, so the welcome line
        // may sit in any child.
        assertTrue(texts(feedback.getWindow().getDecorView()).contains("欢迎使用货源通！"));
    }

    /** Opens Settings from the My tab and taps one of its rows; returns the Settings screen. */
    private static MyOtherActivity openSettings(int row) {
        MyOtherActivity settings = Screens.openSettings();
        settings.findViewById(row).performClick();
        return settings;
    }

    /** A finger drawn quickly from the bottom of the screen to the top. */
    private static void swipeUp(HelppageActivity help) {
        // Moves from 90 percent down to 10 percent of the screen height within 40 ms; on an 800 px
        // screen that is y 720, then 400, then 80, a fast upward fling.
        int height = help.getResources().getDisplayMetrics().heightPixels;
        // All three events share this down time, and their event times step by 20 ms.
        long t = SystemClock.uptimeMillis();
        help.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, height * 0.9f, 0));
        help.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, height * 0.5f, 0));
        help.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, height * 0.1f, 0));
    }
}
