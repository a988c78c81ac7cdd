// Stand-in for the Umeng feedback screen (discontinued): the welcome text, the feedback sent so far, and a box to send more.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends Activity implements View.OnClickListener {
    static final String EXTRA_WELCOME = "welcome";

    /** Feedback sent in this process; there is no feedback server to keep it. */
    static final List<String> SENT = new ArrayList<String>();

    private TextView thread;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        thread = new TextView(this);
        input = new EditText(this);
        input.setHint("请输入您的意见或建议");
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(this);
        root.addView(thread, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(input);
        root.addView(send);
        setContentView(root);
        showThread();
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString().trim();
        if (text.length() > 0) {
            SENT.add(text);
            Log.i("FeedbackAgent", "feedback: " + text);
            input.setText("");
            showThread();
        }
    }

    private void showThread() {
        StringBuilder text = new StringBuilder();
        String welcome = getIntent().getStringExtra(EXTRA_WELCOME);
        if (welcome != null) {
            text.append(welcome).append('\n');
        }
        // Only the user's own messages appear here. Umeng's screen also shows the developer's
        // replies.
        for (String sent : SENT) {
            text.append("\n我：").append(sent);
        }
        thread.setText(text);
    }
}
