/*
 * RongIM conversation-settings screen. It hides the launcher-icon logo and reports sessions to
 * MobclickAgent. On each start it looks up the ConversationSettingFragment in rc_content and reads
 * the conversation type and target id from the intent's data URI.
 */
package com.jalsavik.ttyh.activity.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import cn.solterio.R;
import cn.solterio.util.DisplayUtil;

import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.Res;
import io.rong.imkit.RongActivity;
import io.rong.imkit.fragment.ConversationSettingFragment;

public class MessageSettingActivity extends RongActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView logo = getBar().getLogoView();

        logo.setImageResource(R.drawable.ic_launcher);
        logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        logo.getLayoutParams().width = DisplayUtil.dpToPx(this, 32.0f);
        logo.getLayoutParams().height = DisplayUtil.dpToPx(this, 32.0f);
        logo.setVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        // onPause and onResume stay paired so that MobclickAgent can time each session.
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
        // The fragment in rc_content is cast to ConversationSettingFragment, so a fragment of
        // another type there would throw.
        Fragment content = getSupportFragmentManager().findFragmentById(Res.getInstance(this).id("rc_content"));
        if (content != null) {
            content.getView();
            ConversationSettingFragment settingFragment = (ConversationSettingFragment) content;
        }

        String path = getIntent().getData().getLastPathSegment();//得到会话类型
        String targetId = getIntent().getData().getQueryParameter("targetId");


    }
}
