/*
 * Confirm handler of CanChooseGroupList that lists the selected groups in a dialog; the dialog's
 * join button hands off to JoinGroupDialogListener.
 */
package com.jalsavik.ttyh.activity.message;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import cn.solterio.R;

import com.jalsavik.ttyh.util.JsonUtil;

import org.json.JSONObject;

class ConfirmJoinClickListener implements View.OnClickListener {
    final CanChooseGroupList activity;

    ConfirmJoinClickListener(CanChooseGroupList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With nothing selected, only a toast is shown and no dialog opens.
        if (CanChooseGroupList.selectedGroups.length() == 0) {
            Toast.makeText(activity, "您未选择群组", Toast.LENGTH_LONG).show();
            return;
        }

        String msg = "";
        int loopCount = CanChooseGroupList.selectedGroups.length();

        // At most five names are listed. With 7 selected, five names are shown, followed by the
        // "...等群" line.
        if (loopCount > 5) loopCount = 5;

        for (int i = 0; i < loopCount; i++) {
            String groupName = null;
            JSONObject group = null;
            try {
                group = CanChooseGroupList.selectedGroups.getJSONObject(i);
            } catch (Exception e) {
            }

            groupName = JsonUtil.optString(group, "groupName", "佚名");

            // The first name is preceded by a line break, and every name ends with one; "佚名" is
            // passed as the default name.
            if (i == 0) msg = msg + "\n" + groupName + "\n";
            else msg = msg + groupName + "\n";
        }

        if (CanChooseGroupList.selectedGroups.length() > 5) msg = msg + "...等群" + "\n";

        new AlertDialog.Builder(activity).setTitle("加入群")
                .setMessage(msg).setIcon(R.drawable.ic_launcher)
                .setPositiveButton("加入", new JoinGroupDialogListener(this))
                .setNegativeButton("取消", new CancelDialogListener(this))
                .create().show();
    }
}
