/*
 * Share button handler that GoodsItemViewHolder builds with values captured when the row is bound.
 */
package com.jalsavik.ttyh.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalsavik.ttyh.activity.MainCallShareActivity;
import com.jalsavik.ttyh.model.ProductInfo;

/**
 * Opens MainCallShareActivity for the product's provider. It passes the mobile number, the
 * provider id as "userID" and the prepared share text.
 */
class ProductShareListener implements View.OnClickListener {
	final GoodsItemViewHolder owner;
	final Context context;
	/**
	 * mobile and messageStr are fixed at construction, so a recycled row needs a new listener to
	 * share a different product.
	 */
	final String mobile;
	final ProductInfo productInfo;
	final String messageStr;

	ProductShareListener(GoodsItemViewHolder goodsItemViewHolder, Context context, String mobile, ProductInfo productInfo, String messageStr) {
		this.owner = goodsItemViewHolder;
		this.context = context;
		this.mobile = mobile;
		this.productInfo = productInfo;
		this.messageStr = messageStr;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, MainCallShareActivity.class);
		intent.putExtra("mobile", mobile);
		// The provider id is read from productInfo when the tap happens, not when the listener is
		// built.
		intent.putExtra("userID", productInfo.getProvideUserId());
		intent.putExtra("messageStr", messageStr);
		context.startActivity(intent);
	}
}
