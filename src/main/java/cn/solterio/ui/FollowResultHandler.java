/*
 * Handles the reply to a follow or invite request: it closes the progress dialog and updates the
 * row's buttons. The message object is read as JSON text. A haslogin key asks the user to log in,
 * a success key reports the action as done, and any other reply shows the server's errMsg. Message
 * code 0 acts on the follow button and also marks the model followed, and code 1 acts on the
 * invite button.
 */
package cn.solterio.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.common.ContactModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注或邀请之后的结果处理handler
 */
class FollowResultHandler extends Handler {

    final ContactAdapter adapter;
    final ProgressDialog dialog;
    final TextView followView;
    final ContactModel model;
    final TextView inviteView;

    FollowResultHandler(ContactAdapter adapter, ProgressDialog dialog, TextView followView, ContactModel model, TextView inviteView) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.followView = followView;
        this.model = model;
        this.inviteView = inviteView;
    }

    @Override
    public void handleMessage(Message msg) {

        try {
            // Dismissed first so the dialog closes even when parsing below throws.
            dialog.dismiss();
            String signals = msg.obj.toString();

            JSONObject jsonObject = new JSONObject(signals);
            // 标识用户是否登录
            boolean hasLogin = jsonObject.has("haslogin");
            // 标识服务操作是否成功
            boolean success = jsonObject.has("success");

            if (hasLogin) {
                Toast.makeText(adapter.context, "请先登录！", Toast.LENGTH_LONG).show();
            } else if (success) {
                Toast.makeText(adapter.context, "操作成功", Toast.LENGTH_SHORT).show();
                // 关注成功
                if (msg.what == 0) {
                    followView.setText("已关注");
                    followView.setTextColor(adapter.context.getResources().getColor(R.color.tw_light_black));
                    // Removing the listener stops this button from sending another follow request.
                    followView.setOnClickListener(null);
                    // Recorded on the model so the next getView for this contact draws the
                    // followed state.
                    model.setFollowed(true);
                }

                // 邀请成功
                if (msg.what == 1) {
                    inviteView.setText("已邀请");
                    inviteView.setTextColor(adapter.context.getResources().getColor(R.color.tw_light_black));
                    inviteView.setOnClickListener(null);
                }
            } else {
                // getString throws JSONException when errMsg is absent; the catch below only
                // prints it, so the toast and the button changes are skipped.
                String errMsg = jsonObject.getString("errMsg");
                Toast.makeText(adapter.context, errMsg, Toast.LENGTH_LONG).show();
                // 关注失败
                if (msg.what == 0) {
                    followView.setText("已关注");
                    followView.setTextColor(adapter.context.getResources().getColor(R.color.tw_light_black));
                    followView.setOnClickListener(null);
                }
                // 邀请失败
                if (msg.what == 1) {
                    inviteView.setText("已邀请");
                    inviteView.setTextColor(adapter.context.getResources().getColor(R.color.tw_light_black));
                    inviteView.setOnClickListener(null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
