/*
 * Binds one row of a selectable group list. The constructor looks up the name, check-mark and face
 * views once, then bind fills them from a group JSON object. It sets the check-mark drawable from
 * whether that group appears in CanChooseGroupList.selectedGroups.
 */
package com.jalsavik.ttyh.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.util.ViewUtil;

import com.jalsavik.ttyh.activity.message.CanChooseGroupList;
import com.jalsavik.ttyh.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupItemView {

	private final TextView groupNameView;
	private final ImageView selectedSign;
	private final ImageView faceView;

	public GroupItemView(View view) {
		groupNameView = (TextView) view.findViewById(R.id.groupNameTv);
		selectedSign = (ImageView) view.findViewById(R.id.group_seleted_sign);
		faceView = (ImageView) view.findViewById(R.id.iv_userFace);
	}

	/**
	 * Throws JSONException if an element of selectedGroups is not a JSON object; by then the name
	 * and face are set, but the check-mark keeps its previous drawable.
	 */
	public void bind(JSONObject json, Context context) throws JSONException {
		String itemId = JsonUtil.optString(json, "groupId", null);
		// A group with no name shows the fallback text instead of an empty row.
		String itemName = JsonUtil.optString(json, "groupName", "佚名");
		groupNameView.setText(itemName);
		String faceUrl = JsonUtil.optString(json, "portraitUri", null);
		ViewUtil.loadImage(context, faceView, faceUrl);
		boolean isSelected = false;
		// Marks the row selected if any entry in the static selectedGroups has the same groupId,
		// an entry without one matching a row without one. The loop keeps scanning after a match.
		for (int i = 0; i < CanChooseGroupList.selectedGroups.length(); i++) {
			if (TextUtils.equals(JsonUtil.optString(
					CanChooseGroupList.selectedGroups.getJSONObject(i),
					"groupId", null), itemId)) {
				isSelected = true;
			}
		}
		// Both branches set a drawable, so once the loop finishes a recycled row never keeps the
		// previous row's mark.
		if (isSelected) {
			selectedSign.setBackgroundResource(R.drawable.waybill_checkbox_pressed);
		} else {
			selectedSign.setBackgroundResource(R.drawable.checkbox_normal);
		}
	}
}
