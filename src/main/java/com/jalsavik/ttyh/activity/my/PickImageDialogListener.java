/*
 * Starts the camera for item 0 or a content picker limited to image types for item 1, each for a
 * result with its own request code. Any other item does nothing.
 */
package com.jalsavik.ttyh.activity.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import cn.solterio.util.BitmapDecoder;

class PickImageDialogListener implements DialogInterface.OnClickListener {
	final AlbumBaseActivity activity;

	PickImageDialogListener(AlbumBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			// 拍照
			case 0:
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full image to this URI instead of returning a thumbnail.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						BitmapDecoder.getCaptureUri(activity.context));
				// A video quality of 1 asks the capture app for its high-quality setting.
				intent.putExtra(
						MediaStore.EXTRA_VIDEO_QUALITY, 1);
				activity.startActivityForResult(intent,
						1024);
				break;
			// 从本地选择图片
			case 1:
				Intent intent2 = new Intent(
						Intent.ACTION_GET_CONTENT);
				intent2.setType("image/*");
				activity.startActivityForResult(intent2,
						1025);
				break;
			default:
				break;
		}
	}
}
