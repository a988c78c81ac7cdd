package com.jalsavik.ttyh.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.solterio.R;

import com.jalsavik.ttyh.view.UserCardView;

import org.json.JSONArray;

/**
 * 车源/用户列表（每行一个 {"userWithLatLng":{…}}），行由 UserCardView 绑定。
 */
public class GoodsAdapter extends BaseAdapter {
	private JSONArray data;
	private final Activity activity;
	private boolean isSelf;

	public GoodsAdapter(JSONArray data, Activity activity) {
		this.data = data;
		this.activity = activity;
	}

	/** isSelf: 我关注的人列表，点关注按钮可取消关注。 */
	public GoodsAdapter(JSONArray data, Activity activity, boolean isSelf) {
		this(data, activity);
		this.isSelf = isSelf;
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_user_card, parent, false);
			convertView.setTag(new UserCardView(convertView, isSelf));
		}
		((UserCardView) convertView.getTag()).bind(data.optJSONObject(position), activity, false, false);
		return convertView;
	}
}
