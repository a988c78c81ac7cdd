package com.jalsavik.ttyh.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.solterio.R;

import com.jalsavik.ttyh.view.GroupItemView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 可加入的群组列表，选中状态见 CanChooseGroupList.selectedGroups
 */
public class MessageGroupAdapter extends BaseAdapter {
    private JSONArray data;
    private final Activity activity;

    public MessageGroupAdapter(JSONArray data, Activity activity) {
        this.data = data;
        this.activity = activity;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_message_group, parent, false);
            convertView.setTag(new GroupItemView(convertView));
        }
        try {
            ((GroupItemView) convertView.getTag()).bind(data.getJSONObject(position), activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
