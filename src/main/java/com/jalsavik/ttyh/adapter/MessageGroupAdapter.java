/*
 * Adapter for the group list: rows come from item_message_group and are each bound by a
 * GroupItemView.
 */
package com.jalsavik.ttyh.adapter;

import android.app.Activity;
import android.view.View;

import cn.solterio.R;

import com.jalsavik.ttyh.view.GroupItemView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可加入的群组列表，选中状态见 CanChooseGroupList.selectedGroups
 */
public class MessageGroupAdapter extends JsonListAdapter {

    /**
     * The array is the only state kept here; nothing in this class tracks which groups are chosen.
     */
    public MessageGroupAdapter(JSONArray data, Activity activity) {
        super(data, activity, R.layout.item_message_group);
    }

    @Override
    protected Object createHolder(View row) {
        return new GroupItemView(row);
    }

    @Override
    protected void bind(Object holder, JSONObject item, int position) throws JSONException {
        ((GroupItemView) holder).bind(item, activity);
    }
}
