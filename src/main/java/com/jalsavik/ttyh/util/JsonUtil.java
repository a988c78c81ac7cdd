/*
 * Lenient JSONObject readers that return the caller's fallback instead of throwing, plus an append
 * from one JSONArray into another.
 */
package com.jalsavik.ttyh.util;

import cn.solterio.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

	public static double optDouble(JSONObject jsonObject, String name,
			double fallback) {
		try {
			// getString throws for a missing key, and the typed getter throws for text that won't
			// convert, such as "abc". Both cases fall through to the fallback, as does text that
			// StringUtil.isEmpty treats as empty.
			if (!StringUtil.isEmpty(jsonObject.getString(name))) {

				fallback = jsonObject.getDouble(name);
			}
		} catch (Exception e) {

		}
		return fallback;
	}

	public static int optInt(JSONObject jsonObject, String name, int fallback) {
		try {
			if (!(StringUtil.isEmpty(jsonObject.getString(name)))) {

				fallback = jsonObject.getInt(name);
			}
		} catch (Exception e) {

		}
		return fallback;
	}

	public static String optString(JSONObject jsonObject, String name,
			String fallback) {
		try {
			String v = jsonObject.getString(name);
			if (!(StringUtil.isEmpty(v))) {

				fallback = v;
			}
		} catch (Exception e) {
		}
		return fallback;
	}

	public static JSONArray appendAll(JSONArray jsonArray, JSONArray items) {
		try {

			// Each element must be a JSONObject; the first one that is not ends the loop through a
			// caught exception, with earlier elements already appended to jsonArray.
			for (int i = 0, len = items.length(); i < len; i++) {

				jsonArray.put((JSONObject) items.get(i));
			}
		} catch (Exception e) {
		}
		return jsonArray;
	}

	public static boolean optBoolean(JSONObject jsonObject, String name) {
		boolean fallback = false;
		try {

			// Gives true only for true or for text getBoolean accepts as true, such as "TRUE";
			// anything else, including a missing key, gives false.
			if (!StringUtil.isEmpty(jsonObject.getString(name))) {
				if (jsonObject.getBoolean(name)) {
					
					fallback = true;
				}

			}

		} catch (Exception e) {
		}
		return fallback;
	}
}
