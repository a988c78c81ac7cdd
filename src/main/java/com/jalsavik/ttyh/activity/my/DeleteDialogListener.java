/*
 * Handles the delete choice from the long-press dialog for one grid position. It removes the image
 * from the local list at once, then posts the delete request, whose reply goes to DeleteHandler.
 */
package com.jalsavik.ttyh.activity.my;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.NetworkUtils;

import java.util.Map;

class DeleteDialogListener implements DialogInterface.OnClickListener {
	final ImageLongClickListener longClickListener;
	final int position;

	DeleteDialogListener(ImageLongClickListener longClickListener, int position) {
		this.longClickListener = longClickListener;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without a network the picture stays and no request goes out.
		if (!NetworkUtils.isNetworkAvailable(longClickListener.activity.context)) {
			Toast.makeText(longClickListener.activity.context, "网络不可用", Toast.LENGTH_LONG).show();
			return;
		}
		// The URL is copied into the params before removal, because remove shifts later entries
		// down into this position.
		Map<String, String> params = longClickListener.activity.getRequestParams();
		params.put("imgUrl", longClickListener.activity.imageUrls.get(position));
		longClickListener.activity.imageUrls.remove(position);
		// The adapter is refreshed before the request is sent, so the image disappears without
		// waiting for the server.
		longClickListener.activity.adapter.notifyDataSetChanged();
		HttpRequestThread t = new HttpRequestThread(
				new DeleteHandler(this),
				longClickListener.activity.getDeleteUrl(), params, 1);
		t.start();
	}
}
