/*
 * Base for the JSON-backed list adapters. It holds the array and inflates the subclass layout once
 * for each new row. The holder the subclass creates is stored as the row's tag, and bind is called
 * every time a row is shown.
 */
package com.jalsavik.ttyh.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表的公共部分：每行一个 JSON，行布局由子类给出，行持有者由子类创建并绑定
 */
public abstract class JsonListAdapter extends BaseAdapter {
	private JSONArray data;
	protected final Activity activity;
	private final int layoutId;

	protected JsonListAdapter(JSONArray data, Activity activity, int layoutId) {
		this.data = data;
		this.activity = activity;
		this.layoutId = layoutId;
	}

	protected abstract Object createHolder(View row);

	protected abstract void bind(Object holder, JSONObject item, int position) throws JSONException;

	/**
	 * Does not notify the list; callers call notifyDataSetChanged afterwards, as SelectCarFragment
	 * does.
	 */
	public void setData(JSONArray data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null array shows as an empty list.
		return data == null ? 0 : data.length();
	}

	@Override
	public Object getItem(int position) {
		return data.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse their tagged holder, so createHolder runs only for newly inflated
		// rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
			convertView.setTag(createHolder(convertView));
		}
		try {
			bind(convertView.getTag(), data.getJSONObject(position), position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
