/*
 * Handles the confirm action of a picture's dialog. It builds the request, checks the network, and
 * starts a request thread whose ImageDeleteHandler clears the slot. The owning page is reached
 * through the PictureLongClickListener that opened the dialog.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirm action for a picture dialog. It posts the image URL held in the view's tag, plus the
 * owner's verify flag, to the owner's upload URL.
 */
class ImageDeleteDialogListener implements DialogInterface.OnClickListener {
    final PictureLongClickListener parent;
    /**
     * view supplies the URL through its tag; button is the slot that ImageDeleteHandler clears.
     * The two need not be the same object.
     */
    final View view;
    final ImageButton button;

    ImageDeleteDialogListener(PictureLongClickListener parent, View view, ImageButton button) {
        this.parent = parent;
        this.view = view;
        this.button = button;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Map<String, String> params = new HashMap<String, String>();
        // The view's tag must hold the URL. A null tag throws here, before the network check.
        params.put("imgUrl", view.getTag().toString());
        params.put("verifyFlag", parent.owner.getVerifyFlag());

        if (!NetworkUtils.isNetworkAvailable(parent.owner.context)) {
            // With no network nothing is sent and the picture stays in place.
            Toast.makeText(parent.owner.context, "网络不可用", Toast.LENGTH_LONG).show();
        } else {
            // The handler is built here on the UI thread, so the reply is handled there.
            new HttpRequestThread(new ImageDeleteHandler(this), parent.owner.getUploadUrl(), params, 1).start();
        }
    }
}
