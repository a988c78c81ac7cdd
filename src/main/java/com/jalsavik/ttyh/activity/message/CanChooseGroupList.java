/*
 * Lets the user pick chat groups and join them. onCreate sets the layout and calls initViews,
 * which finds the views, wires the item listener and starts loadGroups. bindListeners runs next
 * and hooks up back and confirm; it must come after initViews because it uses the views found
 * there. loadGroups starts an HttpRequestThread that reports to GroupsHandler, which decrypts the
 * list and calls showGroups. The selection lives in the static selectedGroups, which the click and
 * dialog listeners share.
 */
package com.jalsavik.ttyh.activity.message;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.NetworkUtils;

import com.jalsavik.ttyh.adapter.MessageGroupAdapter;
import com.jalsavik.ttyh.util.LoginManager;

import io.rong.imkit.RongIM;

import org.json.JSONArray;

/**
 * 选择加入的群组界面
 */
public class CanChooseGroupList extends Activity {

    private ListView groupListView;
    private Button backButton;
    private TextView confirmView;
    /**
     * Created along with the activity on the main thread, so request results are handled on that
     * thread.
     */
    private final Handler handler = new GroupsHandler(this);
    /**
     * Static, so it outlives this activity; GroupItemClickListener sets it to the last clicked
     * row.
     */
    static int selectedPosition = -1;
    public static JSONArray selectedGroups = new JSONArray();
    private MessageGroupAdapter adapter;

    /**
     * Full group list from the last successful reply; it stays null until GroupsHandler fills it.
     */
    JSONArray groups;

    void initViews() {
        confirmView = (TextView) findViewById(R.id.operateSure);
        groupListView = (ListView) findViewById(R.id.message_groups);
        backButton = (Button) findViewById(R.id.group_back_btn);

        groupListView.setOnItemClickListener(new GroupItemClickListener(this));

        loadGroups();
    }

    void bindListeners() {
        backButton.setOnClickListener(new FinishClickListener(this));
        confirmView.setOnClickListener(new ConfirmJoinClickListener(this));
    }

    void loadGroups() {
        String url = "http://freight.example/mvc/ttyhRcGroups?userId=" + LoginManager.getUserId();

        // When offline, only the toast is shown and no request is made, so the list stays as it
        // was.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络不可用", Toast.LENGTH_LONG).show();
            return;
        }

        new HttpRequestThread(handler, url, null, 1).start();
    }

    void showGroups(JSONArray jsonArray) {
        try {
            // The first result creates the adapter. Later calls, such as the redraw after a
            // selection click, reuse it with the new data.
            if (adapter == null) {
                adapter = new MessageGroupAdapter(jsonArray, this);
                groupListView.setAdapter(adapter);
            } else {
                adapter.setData(jsonArray);
                adapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canchoose_groups);
        initViews();
        bindListeners();
    }


    /**
     * JoinGroupDialogListener passes this value to RongIM.syncGroup; it returns null.
     */
    RongIM.OperationCallback getOperationCallback() {
        return null;
    }
}
