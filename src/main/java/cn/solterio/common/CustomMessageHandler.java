/*
 * Routes custom push messages: the feedback push module gets first chance at the payload. Anything
 * it does not take is posted as a MessageClickTask to the application's main looper, where that
 * task's toast must run.
 */
package cn.solterio.common;

import android.content.Context;
import android.os.Handler;

import com.umeng.fb.push.FBMessage;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class CustomMessageHandler extends UmengMessageHandler {

    final MyApplication application;

    CustomMessageHandler(MyApplication application) {
        this.application = application;
    }

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        if (!FeedbackPush.getInstance(context).dealFBMessage(new FBMessage(msg.custom))) {
            new Handler(application.getMainLooper()).post(new MessageClickTask(this, context, msg));
        }
    }
}
