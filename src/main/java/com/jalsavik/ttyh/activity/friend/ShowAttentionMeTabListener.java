/*
 * Switches to the followers tab. It sets needReload so AttentionMeFragment can redraw from
 * fellowCache, puts the activity's single AttentionMeFragment into main_r2 and repaints both tab
 * headers.
 */
package com.jalsavik.ttyh.activity.friend;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.solterio.R;

import com.jalsavik.ttyh.util.FragmentUtil;

class ShowAttentionMeTabListener implements View.OnClickListener {

    final MyFriendActivity activity;

    ShowAttentionMeTabListener(MyFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.needReload = true;
        FragmentUtil.replaceFragment(activity, R.id.main_r2, activity.attentionMeFragment);
        // The other header, now inactive, gets the green_shap drawable with green text. This tab's
        // header gets a solid green background with white text.
        Drawable greenShapDrawable = activity.getBaseContext().getResources().getDrawable(R.drawable.green_shap);
        activity.iAttentionLayout.setBackgroundDrawable(greenShapDrawable);
        activity.iAttentionText.setTextColor(activity.getResources().getColor(R.color.main_color_green));
        activity.attentionIText.setTextColor(activity.getResources().getColor(R.color.main_color_white));
        activity.attentionILayout.setBackgroundColor(activity.getResources().getColor(R.color.main_color_green));
    }
}
