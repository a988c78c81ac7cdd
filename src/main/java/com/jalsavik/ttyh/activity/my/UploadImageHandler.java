/*
 * Handles the response of an image upload while a dialog is showing. On status 200 it reads the
 * returned url and starts a second request that submits it, with the activity's submit parameters,
 * to the activity's submit URL. Any other status, a failed request or a body that is not JSON ends
 * in the same error toast. onFinish closes the dialog in every case.
 */
package com.jalsavik.ttyh.activity.my;

import android.app.Dialog;
import android.widget.Toast;

import cn.solterio.exception.ApiException;
import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.LogUtils;

import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

class UploadImageHandler extends TextHttpResponseHandler {

    final AlbumBaseActivity activity;
    final Dialog dialog;

    UploadImageHandler(AlbumBaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    // 当前请求失败时，我们弹出toast提示
    @Override
    public void onFailure(int statusCode, Header headers[], String responseString,
                          Throwable throwable) {
        Toast.makeText(activity.context, "上传图片出错，请稍候再试", Toast.LENGTH_SHORT).show();
    }

    // 请求结束后，关闭对话框
    @Override
    public void onFinish() {
        // dialog may be null or already closed, so it is only dismissed when present and still
        // showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // 请求成功时，根据statusCode判断是否真的成功
    @Override
    public void onSuccess(int statusCode, Header headers[], String responseString) {
        // The raw body is logged before parsing, so a malformed response can still be seen in the
        // log.
        LogUtils.info("-----Http Success:" + responseString);
        try {
            // The body is parsed before the status check, so a non-JSON body fails even with
            // status 200.
            JSONObject jsonobj = new JSONObject(responseString);
            if (statusCode == 200) {
                // 上传成功后，把图片地址提交到服务器
                String imgUrl = jsonobj.getString("url");
                // The activity supplies both the parameter map and the submit URL, so each upload
                // screen decides where the image link goes.
                Map<String, String> params = activity.getSubmitParams();
                // The server's url value is appended to the fixed image host prefix and sent as
                // upyunImgUrl.
                params.put("upyunImgUrl", "http://images.cargo-app.example" + imgUrl);
                // The submit result goes to ImageUploadCallback, which is given this handler.
                ImageUploadCallback handler = new ImageUploadCallback(this);
                HttpRequestThread requester = new HttpRequestThread(handler, activity.getSubmitUrl(), params,
                        1);
                requester.start();
            } else {
                String msg = jsonobj.getString("message");
                msg = new String(msg.getBytes("UTF-8"), "UTF-8");
                String imgUrl_wrong = jsonobj.getString("url");
                long timestr = jsonobj.getLong("time");
                String signature = "";
                boolean success = true;
                // Only a "sign" field marks the error as signed; "non-sign" or no signature
                // leaves it false.
                if (!jsonobj.isNull("sign")) {
                    signature = jsonobj.getString("sign");
                } else if (!jsonobj.isNull("non-sign")) {
                    signature = jsonobj.getString("non-sign");
                    success = false;
                } else {
                    success = false;
                }

                // The exception carries the status, message, url, time and signature. It is caught
                // just below, so it is only printed before the error toast.
                ApiException e = new ApiException(statusCode, msg);
                e.signed = success;
                e.url = imgUrl_wrong;
                e.time = timestr;
                e.sign = signature;

                throw e;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Toast.makeText(activity.context, "上传图片出错，请稍候再试", Toast.LENGTH_SHORT).show();
        }
    }
}
