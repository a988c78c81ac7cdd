/*
 * Handles the group-list reply for CanChooseGroupList. For message code 1 it decrypts the hex
 * payload, saves the text, parses it and shows it.
 */
package com.jalsavik.ttyh.activity.message;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.solterio.util.StringUtil;
import cn.solterio.common.RongHelper;

import org.json.JSONArray;

class GroupsHandler extends Handler {
    final CanChooseGroupList activity;

    GroupsHandler(CanChooseGroupList activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONArray jsonArray;
        String grabResultjsonString;

        // Messages with any other code are ignored.
        if (msg.what == 1) {
            String result = msg.obj.toString();

            try {
                //解密
                byte[] key = StringUtil.hexToBytes("YOUR_GROUP_KEY_HEX");
                // The reply is hex text decrypted with the key parsed from the hex constant above.
                // Any failure here is logged and leaves the previous groups in place.
                byte[] base64DecodedByteArray = StringUtil.hexToBytes(result);
                byte[] decryptedByteArray = StringUtil.decrypt(base64DecodedByteArray, key);

                grabResultjsonString = new String(decryptedByteArray, "UTF-8");

                // The decrypted text is stored in preferences and in RongHelper.groupsJson before
                // parsing, so it is kept even if it is not a valid array. MODE_MULTI_PROCESS is
                // used only above API 8.
                activity.getSharedPreferences("GROUP", Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO
                        ? Context.MODE_MULTI_PROCESS
                        : Context.MODE_PRIVATE).edit().putString("GROUP_FLAG", grabResultjsonString).apply();

                RongHelper.groupsJson = grabResultjsonString;

                jsonArray = new JSONArray(grabResultjsonString);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Both fields point at the same parsed array, so every loaded group starts out
            // selected. GroupItemClickListener replaces selectedGroups with a new array before
            // changing it, so groups stays intact.
            CanChooseGroupList.selectedGroups = jsonArray;
            activity.groups = jsonArray;
            activity.showGroups(jsonArray);
        }
    }
}
