/*
 * Join-button handler of the confirmation dialog; it syncs the selected groups to RongIM and then
 * opens MainActivity.
 */
package com.jalsavik.ttyh.activity.message;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.util.JsonUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class JoinGroupDialogListener implements DialogInterface.OnClickListener {

    final ConfirmJoinClickListener parent;

    JoinGroupDialogListener(ConfirmJoinClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        List<RongIMClient.Group> groups = new ArrayList<RongIMClient.Group>();

        // Every selected entry is sent, not only the five named in the dialog. An entry that fails
        // to read is skipped, and "未知" is passed as the default name.
        for (int j = 0; j < CanChooseGroupList.selectedGroups.length(); j++) {
            String groupId = null;
            String groupName = null;
            String portrait = null;

            try {
                JSONObject obj = CanChooseGroupList.selectedGroups.getJSONObject(j);
                groupId = JsonUtil.optString(obj, "groupId", null);
                groupName = JsonUtil.optString(obj, "groupName", "未知");
                portrait = JsonUtil.optString(obj, "portraitUri", null);
                groups.add(new RongIMClient.Group(groupId, groupName, portrait));
            } catch (Exception e) {
            }
        }

        // The callback comes from CanChooseGroupList.getOperationCallback. MainActivity is started
        // here without finishing CanChooseGroupList.
        RongIM.getInstance().syncGroup(groups, parent.activity.getOperationCallback());
        Intent intent = new Intent(parent.activity, MainActivity.class);
        parent.activity.startActivity(intent);
    }

}
