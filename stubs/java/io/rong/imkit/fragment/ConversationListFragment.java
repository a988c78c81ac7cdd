// Stand-in for the RongCloud IMKit 1.x (not served): the connected user's chats with their unread counts.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private final List<String> targets = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return list;
    }

    /** While the app's provider lacks a name, the list is drawn again each second. */
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            if (isResumed()) {
                showConversations();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        showConversations();
    }

    private void showConversations() {
        targets.clear();
        adapter.clear();
        if (RongIM.getInstance() == null) {
            return;
        }
        RongIMClient client = RongIM.getInstance().getRongIMClient();
        boolean unnamed = false;
        for (String target : client.getConversationTargets()) {
            int unread = client.getUnreadCount(target);
            String name = RongIM.getUserName(target);
            unnamed |= name == null;
            targets.add(target);
            // Each row shows only the name or id and an unread count; the IMKit list also shows
            // portraits, the last message and its time.
            adapter.add((name == null ? target : name) + (unread > 0 ? "（" + unread + "条未读）" : ""));
        }
        if (unnamed) {
            getView().postDelayed(redraw, 1000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String target = targets.get(position);
        RongIM.getInstance().startPrivateChat(getActivity(), target, RongIM.getUserInfo(target).getName());
    }
}
