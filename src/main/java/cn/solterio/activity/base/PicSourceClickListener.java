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
                Intent intent1 = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, BitmapDecoder.getCaptureUri(this.activity.context));
                intent1.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                this.activity.startActivityForResult(intent1,
                        1024);
            }
                break;
            case 1: // gallery;
                Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                intent2.setType("image/*");
                activity.startActivityForResult(intent2,
                        1025);
                break;
            default:
                break;
        }
    }
}
