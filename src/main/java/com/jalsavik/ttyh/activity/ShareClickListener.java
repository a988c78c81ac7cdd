/*
 * Opens the share dialog with shareText on click, passing "发给朋友" as both of the first two strings
 * and null as the last argument.
 */
package com.jalsavik.ttyh.activity;

import android.view.View;

import cn.solterio.util.ViewUtil;

class ShareClickListener implements View.OnClickListener {
	final MainCallShareActivity activity;
	final String shareText;

	ShareClickListener(MainCallShareActivity activity, String shareText) {

		this.activity = activity;
		this.shareText = shareText;
	}

	@Override
	public void onClick(View v) {
		ViewUtil.showShare(activity, "发给朋友", "发给朋友", shareText, null);
	}
}
