/*
 * Hosts the RongIM conversation list inside the rc_activity layout and customises its action bar.
 * onCreateView inflates the layout, keeps the host activity and finds the action bar by a
 * name-resolved id. It then adds a ConversationListFragment as a child and only after that runs
 * setupActionBar. Each start broadcasts a message-count request and enables the group chooser in
 * MessageAddFriendsAndGroup. Pause and resume report page timing to MobclickAgent.
 */
package com.jalsavik.ttyh.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.solterio.R;

import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.Res;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.view.ActionBar;

/**
 * 会话列表
 *
 */
public class ConversationListTabFragment extends Fragment {

    private ActionBar actionBar;
    FragmentActivity hostActivity;

    /**
     * Must run after onCreateView has set actionBar and hostActivity. It adds the select image,
     * which opens friend selection, and leaves the back view INVISIBLE, so it keeps its space,
     * with a handler that ignores clicks.
     */
    void setupActionBar() {
        // actionbar
        actionBar.getTitleTextView().setText(R.string.conversation_list_action_bar_title);
        actionBar.getTitleTextView().setGravity(Gravity.CENTER);
        actionBar.getBackView().setVisibility(View.GONE);
        actionBar.getLogoView().setVisibility(View.GONE);

        View layoutLeft = LayoutInflater.from(hostActivity)
                .inflate(R.layout.rc_action_bar_conversation_list_select, actionBar, false);

        ImageView rightImage = (ImageView) layoutLeft.findViewById(R.id.rc_conversation_list_select_image);
        rightImage.setOnClickListener(new SelectFriendClickListener(this));
        actionBar.addView(rightImage);

        actionBar.getBackView().setVisibility(View.INVISIBLE);
        actionBar.setOnBackClick(new BackNoOpListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.rc_activity, null);
        hostActivity = getActivity();
        // Res resolves rc_actionbar and rc_content to resource ids by name at runtime.
        actionBar = ((ActionBar) content.findViewById(Res.getInstance(hostActivity).id("rc_actionbar")));

        // A failed child transaction is swallowed, so the screen still appears with its action bar
        // even without the list.
        try {
            ConversationListFragment listFragment = new ConversationListFragment();
            getChildFragmentManager().beginTransaction()
                    .add(Res.getInstance(hostActivity).id("rc_content"), listFragment).commit();
        } catch (Exception e) {
        }

        setupActionBar();
        return content;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and page start use the same simple class name so the analytics can pair them.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start re-enables the group chooser; TtyhConversationActivity turns it off again
        // when it starts.
        Intent aIntent = new Intent("GetMessageCount");
        getActivity().sendBroadcast(aIntent);
        MessageAddFriendsAndGroup.chooseGroupsEnabled = true;
    }
}
