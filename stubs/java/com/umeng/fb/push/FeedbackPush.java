// Stand-in for the Umeng feedback SDK (discontinued): feedback replies never arrive, so no push is one.
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {
    private static final FeedbackPush INSTANCE = new FeedbackPush();

    public static FeedbackPush getInstance(Context context) {
        return INSTANCE;
    }

    /** True when the message was a feedback reply and has been handled here. */
    public boolean dealFBMessage(FBMessage message) {
        return false;
    }
}
