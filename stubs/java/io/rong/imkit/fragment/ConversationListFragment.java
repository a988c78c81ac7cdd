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

    @Override
    public void onResume() {
        super.onResume();
        targets.clear();
        adapter.clear();
        if (RongIM.getInstance() == null) {
            return;
        }
        RongIMClient client = RongIM.getInstance().getRongIMClient();
        for (String target : client.getConversationTargets()) {
            int unread = client.getUnreadCount(target);
            targets.add(target);
            adapter.add(RongIM.getUserInfo(target).getName() + (unread > 0 ? "（" + unread + "条未读）" : ""));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String target = targets.get(position);
        RongIM.getInstance().startPrivateChat(getActivity(), target, RongIM.getUserInfo(target).getName());
    }
}
