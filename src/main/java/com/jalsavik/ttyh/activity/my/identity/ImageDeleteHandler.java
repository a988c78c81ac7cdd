/*
 * Finishes a picture removal on the UI thread. It resets the dialog's slot through the owning
 * page's clearImage, reached through the listener chain.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.os.Handler;
import android.os.Message;

class ImageDeleteHandler extends Handler {
    final ImageDeleteDialogListener parent;

    ImageDeleteHandler(ImageDeleteDialogListener parent) {
        this.parent = parent;
    }
    @Override
    public void handleMessage(Message message) {
        // Any reply, whatever it holds, clears the image on the dialog's button.
        parent.parent.owner.clearImage(parent.button);
    }
}
