/*
 * Handles clicks on a user card's follow control. On a card that is not the viewer's own, for a
 * user already followed, it only shows a short toast. Otherwise it passes the card's follow
 * layout, text and image, the user id as a string, the context and the raw JSON to
 * AttentionController.toggleFollow.
 */
package com.jalsavik.ttyh.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.solterio.common.AttentionController;

import com.jalsavik.ttyh.model.UserInfo;

import org.json.JSONObject;

class AttentionClickListener implements View.OnClickListener {
	final UserCardView owner;
	final UserInfo userProfile;
	final Context context;
	final AttentionController helper;
	final JSONObject json;

	AttentionClickListener(UserCardView userCardView, UserInfo userInfo, Context context, AttentionController attentionController,
			JSONObject json) {
		this.owner = userCardView;
		this.userProfile = userInfo;
		this.context = context;
		this.helper = attentionController;
		this.json = json;
	}

	@Override
	public void onClick(View v) {
		if (!owner.isSelf && userProfile.getAlreadyFellow()) {
			Toast.makeText(context, "已关注", Toast.LENGTH_SHORT).show();
		} else {
			helper.toggleFollow(owner.attentionLayout, owner.attentionText, owner.attentionImage,
					String.valueOf(userProfile.getUserId()), context, json);
		}
	}
}
