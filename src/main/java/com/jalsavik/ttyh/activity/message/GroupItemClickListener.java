/*
 * Toggles a tapped group in CanChooseGroupList's static selection and redraws the list.
 */
package com.jalsavik.ttyh.activity.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.jalsavik.ttyh.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

    final CanChooseGroupList activity;

    GroupItemClickListener(CanChooseGroupList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        CanChooseGroupList.selectedPosition = position;

        try {
            // Rebuilds selectedGroups without any entry whose groupId equals the tapped one, then
            // appends the tapped group if nothing matched. With A and B selected, tapping B leaves
            // A, and tapping C gives A, B, C. TextUtils.equals treats two null ids as equal. A new
            // array is built each time, so groups, which GroupsHandler may have shared with
            // selectedGroups, is never changed.
            boolean exists = false;
            JSONArray newGroups = new JSONArray();
            JSONObject current = activity.groups.getJSONObject(position);

            for (int i = 0; i < CanChooseGroupList.selectedGroups.length(); i++) {
                String currentId = JsonUtil.optString(current, "groupId", null);
                String id = JsonUtil.optString(CanChooseGroupList.selectedGroups.getJSONObject(i), "groupId", null);

                if (TextUtils.equals(currentId, id)) {
                    exists = true;
                    continue;
                }

                newGroups.put(CanChooseGroupList.selectedGroups.getJSONObject(i));
            }

            CanChooseGroupList.selectedGroups = newGroups;

            if (!exists) {
                CanChooseGroupList.selectedGroups.put(activity.groups.getJSONObject(position));
            }
            activity.showGroups(activity.groups);
        } catch (Exception e) {
        }
    }
}
