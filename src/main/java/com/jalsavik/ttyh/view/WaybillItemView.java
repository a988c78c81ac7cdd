/*
 * Binds one goods row in the waybill product list. It reuses GoodsItemViewHolder's fields and
 * binding but looks the fields up under its own layout ids. It adds a checkbox showing whether the
 * row's productId equals WayBillProductsFragment.selectedProductId.
 */
package com.jalsavik.ttyh.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solterio.R;

import com.jalsavik.ttyh.activity.waybill.WayBillProductsFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class WaybillItemView extends GoodsItemViewHolder {
	private final ImageView selectedCheckbox;

	public WaybillItemView(View view) {
		// The parent's no-argument constructor is used, so each shared field is assigned here;
		// lastPlace is found under the date id.
		super();
		fromCityTv = (TextView) view.findViewById(R.id.fromCity);
		toCityTv = (TextView) view.findViewById(R.id.toCity);
		lastPlace = (TextView) view.findViewById(R.id.date);
		lastTime = (TextView) view.findViewById(R.id.tv_lastTime);
		userName = (TextView) view.findViewById(R.id.tv_userName);
		companyName = (TextView) view.findViewById(R.id.tv_company_v2);
		truckType = (TextView) view.findViewById(R.id.carShape);
		loadLimit = (TextView) view.findViewById(R.id.carWeight);
		truckLength = (TextView) view.findViewById(R.id.carLength);
		userFace = (ImageView) view.findViewById(R.id.iv_userFace);
		userVerify = (ImageView) view.findViewById(R.id.iv_userVerify);
		selectedCheckbox = (ImageView) view.findViewById(R.id.waybill_checkbox);
	}

	public void bind(JSONObject json, Context context) {
		// Stored on the holder before binding; DeleteProductHandler sends its broadcast through
		// this field.
		this.context = context;
		try {
			// A JSON error is only logged. The checkbox is still set from whatever productId holds,
			// which may be a previous row's value.
			super.bind(json, context, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Both branches set a drawable, so a recycled row drops the previous row's selection.
		if (productId == WayBillProductsFragment.selectedProductId) {
			selectedCheckbox.setBackgroundResource(R.drawable.waybill_checkbox_pressed);
		} else {
			selectedCheckbox.setBackgroundResource(R.drawable.checkbox_normal);
		}

	}
}
