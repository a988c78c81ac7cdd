/*
 * Handles the HTTP reply to a picture upload. A JSON body goes to
 * BaseAddPicActivity.onUploadResult, and any other outcome shows an error toast. In every case the
 * progress dialog is closed once the request ends.
 */
package cn.solterio.activity.base;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The picture store's answer to an upload: the parsed reply goes to the activity's onUploadResult.
 */
class UploadPicHandler extends TextHttpResponseHandler {
    final BaseAddPicActivity activity;
    final ProgressDialog dialog;

    UploadPicHandler(BaseAddPicActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            activity.onUploadResult(new JSONObject(responseString));
        } catch (JSONException e) {
            // A body that isn't JSON is treated as a failed upload, so the user sees the same
            // error message.
            onFailure(statusCode, headers, responseString, e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Toast.makeText(activity.context, "上传图片出错，请稍候再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        // onFinish follows both success and failure, so this is the one place the dialog closes;
        // the null check also allows a handler built without a dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
