// Stand-in for the RongCloud IMKit 1.x (not served): the app's friends, from its provider; picking one opens a private chat.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class FriendMultiChoiceFragment extends Fragment implements AdapterView.OnItemClickListener {
    private final List<RongIMClient.UserInfo> friends = new ArrayList<RongIMClient.UserInfo>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ConversationFragment.addEntry(root, "choose_groups", "选择群组");
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /** While the app's provider has no friends yet, the picker asks it again each second. */
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            if (isResumed()) {
                load();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        friends.clear();
        adapter.clear();
        RongIM.GetFriendsProvider provider = RongIM.getFriendsProvider();
        if (provider != null) {
            for (RongIMClient.UserInfo friend : provider.getFriends()) {
                friends.add(friend);
                adapter.add(friend.getName());
            }
        }
        if (friends.isEmpty()) {
            getView().postDelayed(reload, 1000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One tap opens a private chat and closes the picker, whereas the IMKit picker lets
        // several friends be chosen together.
        RongIMClient.UserInfo friend = friends.get(position);
        RongIM.getInstance().startPrivateChat(getActivity(), friend.getUserId(), friend.getName());
        getActivity().finish();
    }
}
