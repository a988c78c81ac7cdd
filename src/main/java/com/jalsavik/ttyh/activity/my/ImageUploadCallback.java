/*
 * Reads the server's JSON reply after an uploaded picture's address was submitted, and reaches the
 * album activity through the UploadImageHandler that created it. The reply picks one of three
 * outcomes: a login prompt, a success toast with a reload of the album, or an error message.
 */
package com.jalsavik.ttyh.activity.my;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.solterio.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to submitting an uploaded image's address; on success the album is loaded again.
 */
class ImageUploadCallback extends Handler {
    final UploadImageHandler uploadHandler;

    ImageUploadCallback(UploadImageHandler uploadHandler) {
        this.uploadHandler = uploadHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        AlbumBaseActivity activity = uploadHandler.activity;
        try {
            JSONObject result = new JSONObject(msg.obj.toString());
            // A haslogin key counts as not logged in whatever its value. It is tested before
            // success.
            if (result.has("haslogin")) {
                Toast.makeText(activity.context, "请先登录！", Toast.LENGTH_SHORT).show();
            } else if (result.optBoolean("success")) {
                Toast.makeText(activity.context, "操作成功", Toast.LENGTH_SHORT).show();
                activity.loadContent();
            } else {
                String errMsg = result.optString("errMsg");
                // A missing or empty errMsg falls back to the generic op_error text.
                Toast.makeText(activity.context, TextUtils.isEmpty(errMsg) ? activity.getString(R.string.op_error) : errMsg,
                        Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // Replies that are not valid JSON end here; a null msg.obj is not caught and throws
            // before this point.
            Toast.makeText(activity.context, "上传图片出错，请稍候再试", Toast.LENGTH_SHORT).show();
        }
    }
}
