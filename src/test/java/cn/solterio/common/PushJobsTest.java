/*
 * Checks that the push agent's message handler and notification-click handler each show a pushed
 * text as a toast, read back through Robolectric's toast shadow.
 */
package cn.solterio.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /** A pushed custom message, and a tap on a push notification, show their text. */
    @Test
    public void pushedMessageAndTappedNotificationShowTheirText() {
        Application app = RuntimeEnvironment.getApplication();
        PushAgent push = PushAgent.getInstance(app); // the push service hands its messages to the app's handlers
        UMessage message = new UMessage();
        message.custom = "您有新的运单，请及时确认";
        push.getMessageHandler().dealWithCustomMessage(app, message);
        // The main looper is run before checking, so a toast posted to it rather than shown at
        // once still counts; the click handler's toast below is checked without this.
        ShadowLooper.idleMainLooper();
        assertEquals("您有新的运单，请及时确认", ShadowToast.getTextOfLatestToast());

        message.custom = "司机已到达装货地";
        push.getNotificationClickHandler().dealWithCustomAction(app, message);
        assertEquals("司机已到达装货地", ShadowToast.getTextOfLatestToast());
    }
}
