/*
 * List adapter for user cards: JsonListAdapter inflates list_item_user_card, and each row is bound
 * by a UserCardView built with the isSelf flag.
 */
package com.jalsavik.ttyh.adapter;

import android.app.Activity;
import android.view.View;

import cn.solterio.R;

import com.jalsavik.ttyh.view.UserCardView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车源/用户列表（每行一个 {"userWithLatLng":{…}}），行由 UserCardView 绑定。
 */
public class GoodsAdapter extends JsonListAdapter {
	private boolean isSelf;

	public GoodsAdapter(JSONArray data, Activity activity) {
		super(data, activity, R.layout.list_item_user_card);
	}

	/** isSelf: 我关注的人列表，点关注按钮可取消关注。 */
	public GoodsAdapter(JSONArray data, Activity activity, boolean isSelf) {
		this(data, activity);
		this.isSelf = isSelf;
	}

	@Override
	protected Object createHolder(View row) {
		return new UserCardView(row, isSelf);
	}

	/**
	 * Both extra bind arguments are always false from this adapter.
	 */
	@Override
	protected void bind(Object holder, JSONObject item, int position) {
		((UserCardView) holder).bind(item, activity, false, false);
	}
}
