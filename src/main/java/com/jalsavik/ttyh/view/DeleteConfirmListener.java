package com.jalsavik.ttyh.view;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.solterio.util.HttpRequestThread;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;

	DeleteConfirmListener(DeleteClickListener deleteClickListener) {
		this.owner = deleteClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(owner.context, "正在操作", Toast.LENGTH_SHORT).show();
		// itemType is used as the product id in the disable URL. The reply comes back on the
		// owner's handler with code 2.
		String url = "http://cargo-app.example/mvc/product_disable_" + owner.owner.itemType;
		HttpRequestThread httpRequestThread = new HttpRequestThread(owner.owner.handler, url, null, 2);
		httpRequestThread.start();
	}
}
