// Stand-in for the RongCloud IMKit 1.x (not served): a private chat, its messages from memory and a box to send more.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.Res;
import io.rong.imkit.RongIM;
import io.rong.imkit.common.MessageContext;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment implements View.OnClickListener {
    private String targetId;
    private LinearLayout messageList;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Uri data = getActivity().getIntent().getData();
        targetId = data == null ? null : data.getQueryParameter("targetId");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        addEntry(root, "publish_waybill", "发起运单");
        ScrollView scroll = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bottom = new LinearLayout(context);
        // Only text can be sent from this box; the IMKit input bar also offers voice, pictures and
        // emoji.
        input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(this);
        bottom.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bottom.addView(send);
        root.addView(bottom);
        return root;
    }

    /** A tappable row with the app's id of that name, for the app to hang its own action on. */
    static void addEntry(LinearLayout parent, String idName, String label) {
        int id = Res.getInstance(parent.getContext()).id(idName);
        if (id != 0) {
            LinearLayout entry = new LinearLayout(parent.getContext());
            entry.setId(id);
            TextView text = new TextView(parent.getContext());
            text.setText(label);
            text.setPadding(24, 24, 24, 24);
            entry.addView(text);
            parent.addView(entry);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showMessages();
    }

    /** While the app's provider lacks a sender's name, the chat is drawn again each second. */
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            if (isResumed()) {
                showMessages();
            }
        }
    };

    private void showMessages() {
        messageList.removeAllViews();
        if (RongIM.getInstance() == null) {
            return;
        }
        RongIMClient client = RongIM.getInstance().getRongIMClient();
        boolean unnamed = false;
        for (RongIMClient.Message message : client.getMessages(targetId)) {
            LinearLayout row = new LinearLayout(getActivity());
            TextView sender = new TextView(getActivity());
            String name = RongIM.getUserName(message.getSenderUserId());
            unnamed |= name == null;
            sender.setText((name == null ? message.getSenderUserId() : name) + "：");
            sender.setOnClickListener(new MessageClickListener(message, true));
            TextView text = new TextView(getActivity());
            // Every message is drawn as text by casting its content to TextMessage; the IMKit chat
            // also shows pictures, voice and other message types.
            text.setText(((TextMessage) message.getContent()).getContent());
            text.setOnClickListener(new MessageClickListener(message, false));
            row.addView(sender);
            row.addView(text);
            messageList.addView(row);
        }
        client.clearUnread(targetId);
        if (unnamed) {
            messageList.postDelayed(redraw, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient().sendMessage(targetId, new TextMessage(text)) == null) {
            Toast.makeText(getActivity(), "未连接聊天服务", Toast.LENGTH_SHORT).show();
            return;
        }
        input.setText("");
        showMessages();
    }

    /** Taps on a sender's name go to the app as portrait clicks, taps on the text as message clicks. */
    private class MessageClickListener implements View.OnClickListener {
        final RongIMClient.Message message;
        final boolean portrait;

        MessageClickListener(RongIMClient.Message message, boolean portrait) {
            this.message = message;
            this.portrait = portrait;
        }

        @Override
        public void onClick(View v) {
            RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
            if (listener == null) {
                return;
            }
            if (portrait) {
                listener.onClickUserPortrait(new MessageContext(getActivity()), RongIMClient.ConversationType.PRIVATE,
                        RongIM.getUserInfo(message.getSenderUserId()));
            } else {
                listener.onClickMessage(getActivity(), message);
            }
        }
    }
}
