/*
 * Receives the HTTP reply of an image upload for one button. A successful reply body is parsed as
 * JSON: with status 200 it goes to BaseAddPictureActivity.handleUploadResult, and with any other
 * status it is packed into an ApiException. The method's own catch turns that exception into the
 * same toast used for failures. onFinish dismisses the progress dialog whichever way the request
 * ends.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.app.Dialog;
import android.widget.ImageButton;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import cn.solterio.exception.ApiException;

import cn.solterio.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class UploadResponseHandler extends TextHttpResponseHandler {
    final ImageButton button;
    final BaseAddPictureActivity activity;
    final Dialog dialog;

    UploadResponseHandler(BaseAddPictureActivity activity, ImageButton button, Dialog dialog) {
        this.activity = activity;
        this.button = button;
        this.dialog = dialog;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Toast.makeText(activity.context, "上传图片出错，请稍候再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        // The dialog is optional, and it is dismissed only while it is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        LogUtils.info("-----Http Success:" + responseString);
        try {
            JSONObject obj = new JSONObject(responseString);
            // A successful call with any other status, such as 201, takes the else branch.
            if (statusCode == 200) {
                BaseAddPictureActivity.handleUploadResult(activity, obj, button);
            } else {
                String msg = obj.getString("message");
                // getBytes with a named charset declares UnsupportedEncodingException, which the
                // catch-all below covers.
                msg = new String(msg.getBytes("UTF-8"),"UTF-8");
                // getString and getLong throw when url or time is missing, which also ends in the
                // error toast.
                String url = obj.getString("url");
                long time = obj.getLong("time");

                String sign = "";
                boolean withSign = false;
                // sign is preferred over non-sign. withSign is true only when sign has a non-null
                // value, and sign stays empty when neither key has one.
                if(!obj.isNull("sign")){
                    sign = obj.getString("sign");
                    withSign = true;
                }else if(!obj.isNull("non-sign")){
                    sign = obj.getString("non-sign");
                }

                ApiException ex = new ApiException(statusCode, msg);
                ex.signed = withSign;
                ex.url = url;
                ex.time = time;
                ex.sign = sign;
                // The exception is thrown inside the try, so the catch below takes it: its fields
                // are not read, and the user sees the generic upload-error toast.
                throw ex;
            }
        } catch (Exception exception) {
            Toast.makeText(activity.context, "上传图片出错，请稍候再试", Toast.LENGTH_SHORT).show();
        }
    }
}
