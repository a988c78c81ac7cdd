/*
 * Switches to the followed-users tab: sets needReload, puts the activity's single
 * AttentionListFragment into main_r2 and repaints both tab headers.
 */
package com.jalsavik.ttyh.activity.friend;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.solterio.R;

import com.jalsavik.ttyh.util.FragmentUtil;

class ShowIAttentionTabListener implements View.OnClickListener {

    final MyFriendActivity activity;

    ShowIAttentionTabListener(MyFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.needReload = true;
        FragmentUtil.replaceFragment(activity, R.id.main_r2, activity.iAttentionFragment);
        // The followers header becomes inactive, with the green_shap drawable and green text. This
        // tab's header gets a solid green background with white text.
        Drawable greenShapDrawable = activity.getBaseContext().getResources().getDrawable(R.drawable.green_shap);
        activity.attentionILayout.setBackgroundDrawable(greenShapDrawable);
        activity.attentionIText.setTextColor(activity.getResources().getColor(R.color.main_color_green));
        activity.iAttentionLayout.setBackgroundColor(activity.getResources().getColor(R.color.main_color_green));
        activity.iAttentionText.setTextColor(activity.getResources().getColor(R.color.main_color_white));
    }
}
