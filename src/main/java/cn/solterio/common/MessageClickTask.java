/*
 * Runs on the main looper after CustomMessageHandler posts it: it reports the message click to
 * Umeng's tracker, then shows the message's custom text as a long toast.
 */
package cn.solterio.common;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class MessageClickTask implements Runnable {

    final CustomMessageHandler owner;
    final Context context;
    final UMessage msg;

    MessageClickTask(CustomMessageHandler owner, Context context, UMessage msg) {
        this.owner = owner;
        this.context = context;
        this.msg = msg;
    }

    @Override
    public void run() {
        UTrack.getInstance(context).trackMsgClick(msg);
        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
    }
}
