/*
 * RongIM conversation screen. onCreate hides the launcher-icon logo. onStart turns off the group
 * chooser for MessageAddFriendsAndGroup. For a private conversation it then makes the
 * publish_waybill row open a ShowWaybillRemindListener for the other user's id, and it hides that
 * row for any other type. Both methods swallow exceptions, so a missing view or missing intent
 * data silently skips the remaining steps.
 */
package com.jalsavik.ttyh.activity.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.solterio.R;
import cn.solterio.util.DisplayUtil;

import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.Res;
import io.rong.imkit.RongSecActivity;
import io.rong.imkit.fragment.ConversationFragment;

public class TtyhConversationActivity extends RongSecActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            ImageView logo = getBar().getLogoView();
            logo.setImageResource(R.drawable.ic_launcher);
            logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            logo.getLayoutParams().width = DisplayUtil.dpToPx(this, 32.0f);
            logo.getLayoutParams().height = DisplayUtil.dpToPx(this, 32.0f);
            logo.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Cleared first, before anything that can throw, so the chooser stays off even when
            // the rest of onStart fails.
            MessageAddFriendsAndGroup.chooseGroupsEnabled = false;
            Fragment content = getSupportFragmentManager().findFragmentById(Res.getInstance(this).id("rc_content"));
            if (content != null) {
                content.getView();
                ConversationFragment conversationFragment = (ConversationFragment) content;
            }

            LinearLayout layout = (LinearLayout) findViewById(R.id.publish_waybill);

            String path = getIntent().getData().getLastPathSegment();//得到会话类型

            // The type is the last path segment of the intent URI, and only "private" keeps the
            // row.
            if (path.equals("private")) {
                //私信ID
                String targetId = getIntent().getData().getQueryParameter("targetId");

                layout.setOnClickListener(new ShowWaybillRemindListener(this, targetId));
            } else {
                if (layout != null) {
                    layout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }
}
