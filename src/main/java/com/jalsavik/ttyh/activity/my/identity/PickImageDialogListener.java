/*
 * Handles the choice made in the pick-image dialog. Item 0 launches the camera and item 1 the
 * gallery picker, and each is started for a result that the activity tells apart by request code.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import cn.solterio.util.BitmapDecoder;

class PickImageDialogListener implements DialogInterface.OnClickListener {
    final BaseAddPictureActivity activity;

    PickImageDialogListener(BaseAddPictureActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0: {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT, the camera app saves the full photo at this URI. Request code
                // 1024 marks a camera result.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, BitmapDecoder.getCaptureUri(activity.context));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                activity.startActivityForResult(intent, 1024);
                break;
            }
            case 1: {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 1025 marks a gallery result. Any other item index falls through the
                // switch and does nothing.
                activity.startActivityForResult(intent, 1025);
                break;
            }
        }
    }
}
