/*
 * List adapter for goods rows: JsonListAdapter inflates list_item_goods, and this class only
 * supplies a GoodsItemViewHolder and binds each row through it.
 */
package com.jalsavik.ttyh.adapter;

import android.app.Activity;
import android.view.View;

import cn.solterio.R;

import com.jalsavik.ttyh.view.GoodsItemViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货源列表（每行一个 {"product":{…}}），行由 GoodsItemViewHolder 绑定。
 */
public class CarListAdapter extends JsonListAdapter {
	/**
	 * Both flags are fixed at construction and passed into every holder, so one adapter cannot mix
	 * row styles; each constructor sets at most one of them.
	 */
	private boolean deletable;
	private boolean hideAttention;

	public CarListAdapter(JSONArray data, Activity activity) {
		super(data, activity, R.layout.list_item_goods);
	}

	/** deletable: 我的货源，行上显示删除按钮。 */
	public CarListAdapter(JSONArray data, Activity activity, boolean deletable) {
		this(data, activity);
		this.deletable = deletable;
	}

	/** hideAttention: 同一用户的货源，不显示关注和电话。 */
	public CarListAdapter(boolean hideAttention, JSONArray data, Activity activity) {
		this(data, activity);
		this.hideAttention = hideAttention;
	}

	@Override
	protected Object createHolder(View row) {
		return new GoodsItemViewHolder(row, deletable, hideAttention);
	}

	/**
	 * Passes false as the third bind argument for every row.
	 */
	@Override
	protected void bind(Object holder, JSONObject item, int position) throws JSONException {
		((GoodsItemViewHolder) holder).bind(item, activity, false);
	}
}
