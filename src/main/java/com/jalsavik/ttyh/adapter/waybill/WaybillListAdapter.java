package com.jalsavik.ttyh.adapter.waybill;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalsavik.ttyh.view.PurchaseItemHolder;
import com.jalsavik.ttyh.view.WaybillItemView;
import com.jalsavik.ttyh.view.WaybillViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运单/货源列表的公共部分：每行一个 JSON，行布局由子类给出，行持有者按类型绑定
 */
abstract class WaybillListAdapter extends BaseAdapter {
    private JSONArray data;
    final Activity activity;
    private final int layoutId;

    WaybillListAdapter(JSONArray data, Activity activity, int layoutId) {
        this.data = data;
        this.activity = activity;
        this.layoutId = layoutId;
    }

    abstract Object createHolder(View row);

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
            convertView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
            convertView.setTag(createHolder(convertView));
        }
        Object holder = convertView.getTag();
        try {
            JSONObject item = data.getJSONObject(position);
            // 行号随广播回传（waybillPosition），列表据此移动或删除该行
            if (holder instanceof PurchaseItemHolder) {
                ((PurchaseItemHolder) holder).position = position;
                ((PurchaseItemHolder) holder).bind(item, activity);
            } else if (holder instanceof WaybillViewHolder) {
                ((WaybillViewHolder) holder).waybillPosition = position;
                ((WaybillViewHolder) holder).bind(item, activity);
            } else {
                ((WaybillItemView) holder).bind(item, activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
