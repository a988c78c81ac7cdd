/*
 * Takes a reply carrying a user's profile JSON on the handler's thread. It parses msg.obj into a
 * UserProfile, stores the image list and a reset position on the owning PersonCenterFragment, then
 * asks the fragment to redraw its pictures.
 */
package com.jalsavik.ttyh.activity.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalsavik.ttyh.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the fragment's pictures with the profile's image list and starts again at the first
 * one.
 */
class UserPicturesHandler extends Handler {
	final PersonCenterFragment owner;
	UserPicturesHandler(PersonCenterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		String jsonStr;
		try {
			// msg.obj must be non-null; its toString() is parsed as the JSON body.
			jsonStr = msg.obj.toString();

			JSONObject jo = new JSONObject(jsonStr);
			UserProfile profile = new UserProfile(jo);
			owner.picUrls = profile.getImageList();
			owner.currentPosition = 0;
			// The pager is only made visible when there are images. It is never hidden here.
			if (owner.picUrls.size() > 0)
				owner.viewPagerLayout.setVisibility(View.VISIBLE);
			// Called whether or not the new list is empty.
			owner.showPictures();
		} catch (JSONException e) {
			// A body that fails to parse leaves the previous pictures in place.
			e.printStackTrace();
		}

	}

}
