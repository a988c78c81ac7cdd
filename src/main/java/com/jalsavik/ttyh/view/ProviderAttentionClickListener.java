/*
 * Follow button handler for a goods row; it hands the holder's attention views to
 * AttentionController.toggleFollow.
 */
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
class ProviderAttentionClickListener implements View.OnClickListener {
	/**
	 * owner supplies attentionLayout, focusTv and attentionImg, which are passed to toggleFollow.
	 */
	final GoodsItemViewHolder owner;
	final ProductDetail productDetail;
	final ProductInfo productInfo;
	final Context context;
	final JSONObject json;

	ProviderAttentionClickListener(GoodsItemViewHolder goodsItemViewHolder, ProductDetail productDetail, ProductInfo productInfo, Context context, JSONObject json) {
		this.owner = goodsItemViewHolder;
		this.productDetail = productDetail;
		this.productInfo = productInfo;
		this.context = context;
		this.json = json;
	}

	@Override
	public void onClick(View v) {
		// Once the product is marked favorite, a tap does nothing, so this listener never
		// unfollows.
		if (!productDetail.getAlreadyFavorite()) {
			// A new controller is created on every tap, and nothing is kept between taps.
			AttentionController attentionController = new AttentionController();
			// The provider id is turned into a String for the follow call, e.g. 42 becomes "42".
			String userId = String.valueOf(productInfo.getProvideUserId());
			attentionController.toggleFollow(owner.attentionLayout, owner.focusTv, owner.attentionImg, userId, context, json);
		}
	}
}
