/*
 * Sends a follow request for one contact when its follow button is clicked, showing the row's
 * progress dialog while the request runs.
 */
package cn.solterio.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.NetworkUtils;
import cn.solterio.common.ContactModel;

/**
 * 关注点击监听器
 */
class FollowClickListener implements View.OnClickListener {

    final ContactAdapter adapter;
    final ProgressDialog dialog;
    /**
     * Receives the request result; in ContactAdapter this is the row's FollowResultHandler.
     */
    final Handler handler;
    final ContactModel model;

    FollowClickListener(ContactAdapter adapter, ProgressDialog dialog, Handler handler, ContactModel model) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.handler = handler;
        this.model = model;
    }


    @Override
    public void onClick(View view) {
        Toast.makeText(adapter.context, "正在操作", Toast.LENGTH_SHORT).show();
        dialog.show();
        // An unavailable network only adds a warning toast; the request is started either way.
        if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
            Toast.makeText(adapter.context, "网络不可用", Toast.LENGTH_LONG).show();
        }
        // The address ends with the contact's user id, so each click targets only the contact
        // bound to this listener.
        String url = "http://cargo.example/mvc/follow_" + model.getUserId();

        // The 0 passed here matches the follow case that FollowResultHandler tests in msg.what.
        HttpRequestThread httpRequestThread = new HttpRequestThread(handler, url, 0);
        httpRequestThread.start();
    }
}
