/*
 * On every change of the observed content, sends an empty message with what 0 to handler. The
 * contentObserverHandler given to the superclass is the one onChange is delivered through.
 */
package com.jalsavik.ttyh.activity.reglogin;

import android.database.ContentObserver;
import android.os.Handler;

class SmsContentObserver extends ContentObserver {
    final Register2Activity activity;
    final Handler handler;

    SmsContentObserver(Register2Activity activity,
                       Handler contentObserverHandler, Handler handler) {
        super(contentObserverHandler);
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        handler.sendEmptyMessage(0);
    }
}
