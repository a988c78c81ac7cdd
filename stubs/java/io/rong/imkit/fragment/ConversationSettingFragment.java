// Stand-in for the RongCloud IMKit 1.x (not served): a chat's settings, here clearing its messages.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongIM;

public class ConversationSettingFragment extends Fragment implements View.OnClickListener {
    private String targetId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity().getIntent().getData();
        targetId = data == null ? null : data.getQueryParameter("targetId");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(getActivity());
        name.setText(RongIM.getUserInfo(targetId).getName());
        // Clearing messages is the only setting offered; the IMKit screen also has pinning and
        // notification switches.
        Button clear = new Button(getActivity());
        clear.setText("清空聊天记录");
        clear.setOnClickListener(this);
        root.addView(name);
        root.addView(clear);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().getRongIMClient().clearMessages(targetId);
            Toast.makeText(getActivity(), "已清空聊天记录", Toast.LENGTH_SHORT).show();
        }
    }
}
