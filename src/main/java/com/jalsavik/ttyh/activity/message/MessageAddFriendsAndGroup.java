/*
 * RongIM activity for adding friends and groups. onCreate sets the logo to the launcher icon at 32
 * dp per side, hides it, and centres the title. onStart gives the choose_groups row a listener
 * that opens CanChooseGroupList while chooseGroupsEnabled is true, and hides the row otherwise.
 */
package com.jalsavik.ttyh.activity.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.solterio.R;
import cn.solterio.util.DisplayUtil;

import io.rong.imkit.Res;
import io.rong.imkit.RongActivity;
import io.rong.imkit.fragment.FriendMultiChoiceFragment;
import io.rong.imkit.view.ActionBar;

public class MessageAddFriendsAndGroup extends RongActivity {

    /**
     * Static switch shared across screens: ConversationListTabFragment.onStart sets it and
     * TtyhConversationActivity.onStart clears it, so its value follows whichever of the two
     * started last.
     */
    public static boolean chooseGroupsEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getBar();

        ImageView logo = actionBar.getLogoView();

        logo.setImageResource(R.drawable.ic_launcher);
        logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        logo.getLayoutParams().width = DisplayUtil.dpToPx(this, 32.0f);
        logo.getLayoutParams().height = DisplayUtil.dpToPx(this, 32.0f);
        logo.setVisibility(View.GONE);

        actionBar.getTitleTextView().setGravity(Gravity.CENTER);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Fragment content = getSupportFragmentManager().findFragmentById(
                Res.getInstance(this).id(
                        "rc_content"));
        if (content != null) {
            content.getView();
            FriendMultiChoiceFragment friendChoiceFragment = (FriendMultiChoiceFragment) content;
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.choose_groups);
        if (chooseGroupsEnabled) {
            layout.setOnClickListener(new OpenChooseGroupsListener(this));
        } else {
            layout.setVisibility(View.GONE);
        }
        String path = getIntent().getData().getLastPathSegment();// 得到会话类型
        String targetId = getIntent().getData().getQueryParameter("targetId");
    }
}
