/*
 * Turns an upload reply, passed in msg.obj, into feedback for one image button. The JSON keys are
 * checked in order. A haslogin key gives a login toast. A success key gives a success toast and,
 * when msg is present, tags the button with that URL and shows the image. Any other reply toasts
 * its errMsg or a generic error string, and unparsable text shows an upload-error toast.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.solterio.R;

import org.json.JSONException;
import org.json.JSONObject;

class UploadMessageHandler extends Handler {
    final BaseAddPictureActivity activity;
    final ImageButton button;

    UploadMessageHandler(BaseAddPictureActivity activity, ImageButton button) {
        this.activity = activity;
        this.button = button;
    }
    @Override
    public void handleMessage(Message message) {
        String json = message.obj.toString();
        try {
            JSONObject result = new JSONObject(json);
            // Only the presence of these keys matters, not their values. A reply that has both
            // haslogin and success takes the login branch.
            boolean isLogin = result.has("haslogin");
            boolean success = result.has("success");
            if (isLogin) {
                Toast.makeText(activity.context, "请先登录！", Toast.LENGTH_SHORT).show();
            } else if (success) {
                Toast.makeText(activity.context, "操作成功", Toast.LENGTH_SHORT).show();
                if (result.has("msg")) {
                    // The click listeners read this tag as the image URL, so from now on a click
                    // opens the viewer instead of the picker.
                    button.setTag(result.getString("msg"));
                    BaseAddPictureActivity.showImage(result.getString("msg"), this.button, 0, 0);
                }
            } else {
                // optString returns an empty string for a missing key, so a reply without errMsg
                // falls back to the op_error resource text.
                String errMsg = result.optString("errMsg");
                if (TextUtils.isEmpty(errMsg)) {
                    Toast.makeText(activity.context, activity.context.getString(R.string.op_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity.context, errMsg, Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.context, "上传图片出错，请稍候再试", Toast.LENGTH_SHORT).show();
        }
    }
}
