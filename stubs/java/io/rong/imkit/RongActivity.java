// Stand-in for the RongCloud IMKit 1.x (not served): the kit's screen, its action bar over the kit fragment that the data URI names.
package io.rong.imkit;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.fragment.ConversationSettingFragment;
import io.rong.imkit.fragment.FriendMultiChoiceFragment;
import io.rong.imkit.view.ActionBar;

public class RongActivity extends FragmentActivity {
    private ActionBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Res res = Res.getInstance(this);
        Uri data = getIntent().getData();
        String path = data == null || data.getPath() == null ? "" : data.getPath();
        final String targetId = data == null ? null : data.getQueryParameter("targetId");
        String title = data == null ? null : data.getQueryParameter("title");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        bar = new ActionBar(this);
        bar.setId(res.id("rc_actionbar"));
        bar.setOnBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FrameLayout content = new FrameLayout(this);
        content.setId(res.id("rc_content"));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        Fragment fragment;
        if (path.startsWith("/conversation/")) {
            fragment = new ConversationFragment();
            TextView settings = new TextView(this);
            settings.setText("设置");
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.open(RongActivity.this, "conversationsetting/private", targetId, null);
                }
            });
            bar.addView(settings);
        } else if (path.startsWith("/conversationsetting/")) {
            fragment = new ConversationSettingFragment();
            title = "聊天设置";
        } else if (path.startsWith("/friendselect")) {
            fragment = new FriendMultiChoiceFragment();
            title = "选择好友";
        } else {
            fragment = new ConversationListFragment();
            title = "会话列表";
        }
        if (title == null || title.isEmpty()) {
            showName(targetId);
        } else {
            bar.getTitleTextView().setText(title);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        }
    }

    /** The chat partner's name once the app's provider has it; the id until then, asked again each second. */
    private void showName(final String userId) {
        String name = RongIM.getUserName(userId);
        bar.getTitleTextView().setText(name == null ? userId : name);
        if (name == null) {
            bar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showName(userId);
                    }
                }
            }, 1000);
        }
    }

    public ActionBar getBar() {
        return bar;
    }
}
