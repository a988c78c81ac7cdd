/*
 * Receives the group list response requested by LoginManager.fetchGroups, on the looper of the
 * thread that built that LoginManager. The response text is hex, decrypted with a fixed key
 * through StringUtil, and the result is kept both in the GROUP preferences and in
 * RongHelper.groupsJson.
 */
package com.jalsavik.ttyh.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.solterio.util.StringUtil;
import cn.solterio.common.RongHelper;

class GroupHandler extends Handler {
	final LoginManager loginManager;

	GroupHandler(LoginManager loginManager) {
		this.loginManager = loginManager;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any failure, such as a null msg.obj, bad hex or a failed decryption, is printed and
		// leaves both stores untouched.
		try {
			String result = msg.obj.toString();

			byte[] key = StringUtil.hexToBytes("YOUR_GROUP_KEY_HEX");
			byte[] encrypt = StringUtil.hexToBytes(result);
			byte[] original = StringUtil.decrypt(encrypt, key);
			String res = new String(original, "UTF-8");
				SharedPreferences preferences = loginManager.context
						.getSharedPreferences(
								"GROUP",
								Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
										: Context.MODE_PRIVATE);
				preferences.edit().putString("GROUP_FLAG", res).apply();
				RongHelper.groupsJson = res;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
