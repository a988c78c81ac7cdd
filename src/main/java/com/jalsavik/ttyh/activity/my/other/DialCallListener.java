/*
 * Places a phone call to a fixed number through an ACTION_CALL intent started from
 * AboutOurActivity, reached through the CallPromptClickListener.
 */
package com.jalsavik.ttyh.activity.my.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialCallListener implements DialogInterface.OnClickListener {
    final CallPromptClickListener parent;

    DialCallListener(CallPromptClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        // ACTION_CALL dials at once instead of opening the dialer, so the app needs the CALL_PHONE
        // permission or startActivity throws a SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-55550100"));
        this.parent.activity.startActivity(intent);
    }
}
