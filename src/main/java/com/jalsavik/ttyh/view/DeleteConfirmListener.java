package com.jalsavik.ttyh.view;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.solterio.util.HttpRequestThread;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener clickListener;

	DeleteConfirmListener(DeleteClickListener deleteClickListener) {
		this.clickListener = deleteClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(clickListener.context, "正在操作", Toast.LENGTH_SHORT).show();
		// The product id goes into the disable URL. The reply comes back on the
		// owner's handler with code 2.
		String url = "http://cargo-app.example/mvc/product_disable_" + clickListener.owner.productId;
		new HttpRequestThread(clickListener.owner.handler, url, null, 2).start();
	}
}
