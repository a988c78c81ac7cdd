/*
 * Parses the reply text carried in msg.obj as JSON and acts only when its success flag is true.
 */
package com.jalsavik.ttyh.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalsavik.ttyh.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to the product-disable request. On success it broadcasts
 * "DeleteProductSuccess" with the item's productId as "productID".
 */
class DeleteProductHandler extends Handler {
	final GoodsItemViewHolder owner;

	DeleteProductHandler(GoodsItemViewHolder goodsItemViewHolder) {
		this.owner = goodsItemViewHolder;
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 2 is the request code DeleteConfirmListener passes to HttpRequestThread; messages
		// with any other code are ignored.
		if (msg.what == 2) {
			String jsonStr = msg.obj.toString();
			try {
				JSONObject json = new JSONObject(jsonStr);
				boolean success = JsonUtil.optBoolean(json, "success");
				if (success) {
					Intent intent = new Intent("DeleteProductSuccess");
					intent.putExtra("productID", owner.productId);
					owner.context.sendBroadcast(intent);
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged, so no broadcast is sent and the user sees
				// nothing.
				e.printStackTrace();
			}
		}
	}
}
