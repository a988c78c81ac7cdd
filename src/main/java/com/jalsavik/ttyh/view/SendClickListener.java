package com.jalsavik.ttyh.view;

import android.content.Context;
import android.view.View;

import cn.solterio.common.AttentionController;

import com.jalsavik.ttyh.model.ProductDetail;
import com.jalsavik.ttyh.model.ProductInfo;

import org.json.JSONObject;

/**
 * Follows the product's provider when tapped.
 */
class SendClickListener implements View.OnClickListener {
	final GoodsItemViewHolder owner;
	final ProductDetail truck;
	final ProductInfo userInfo;
	final Context context;
	final JSONObject json;

	SendClickListener(GoodsItemViewHolder goodsItemViewHolder, ProductDetail truck, ProductInfo userInfo, Context context, JSONObject json) {
		this.owner = goodsItemViewHolder;
		this.truck = truck;
		this.userInfo = userInfo;
		this.context = context;
		this.json = json;
	}

	@Override
	public void onClick(View v) {
		// Once the product is marked favorite, a tap does nothing, so this listener never
		// unfollows.
		if (!truck.getAlreadyFavorite()) {
			AttentionController attentionController = new AttentionController();
			String userId = String.valueOf(userInfo.getProvideUserId());
			attentionController.toggleFollow(owner.attentionLayout, owner.focusTv, owner.attentionImg, userId, context, json);
		}
	}
}
