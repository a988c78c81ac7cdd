package com.jalsavik.ttyh.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.solterio.R;

import com.jalsavik.ttyh.view.GoodsItemViewHolder;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 货源列表（每行一个 {"product":{…}}），行由 GoodsItemViewHolder 绑定。
 */
public class CarListAdapter extends BaseAdapter {
	private JSONArray data;
	private final Activity activity;
	private boolean deletable;
	private boolean hideAttention;

	public CarListAdapter(JSONArray data, Activity activity) {
		this.data = data;
		this.activity = activity;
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

	public void setData(JSONArray data) {
		this.data = data;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_goods, parent, false);
			convertView.setTag(new GoodsItemViewHolder(convertView, deletable, hideAttention));
		}
		try {
			((GoodsItemViewHolder) convertView.getTag()).bind(data.getJSONObject(position), activity, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
