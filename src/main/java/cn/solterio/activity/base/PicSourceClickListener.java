/*
 * Starts the camera or the gallery for the item chosen in the picture source dialog. It uses
 * request codes 1024 and 1025, which BaseAddPicActivity.onActivityResult matches to find the
 * resulting picture.
 */
package cn.solterio.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import cn.solterio.util.BitmapDecoder;

class PicSourceClickListener implements DialogInterface.OnClickListener {

    final BaseAddPicActivity activity;

    PicSourceClickListener(BaseAddPicActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: {// camera
                Intent captureIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo is written to the capture URI instead of being returned in the result
                // intent.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, BitmapDecoder.getCaptureUri(this.activity.context));
                captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                this.activity.startActivityForResult(captureIntent,
                        1024);
            }
                break;
            case 1: // gallery;
                // ACTION_GET_CONTENT restricted to image types returns a content URI in the result
                // data.
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("image/*");
                activity.startActivityForResult(pickIntent,
                        1025);
                break;
            default:
                break;
        }
    }
}
