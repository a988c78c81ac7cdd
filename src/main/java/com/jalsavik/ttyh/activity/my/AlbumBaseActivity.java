/*
 * Base for album screens. Subclasses supply the upload and delete addresses and set their layout,
 * after which onContentChanged binds the image grid to imageUrls. A picked or captured picture
 * returns through onActivityResult, gets its path from pickedPicture, is posted by uploadImage as
 * a signed form, and UploadImageHandler takes the reply behind a progress dialog. The two static
 * helpers are also used by the identity picture pages.
 */
package com.jalsavik.ttyh.activity.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.GridView;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.activity.base.BaseAddPicActivity;
import cn.solterio.ui.AlbumGridAdapter;
import cn.solterio.util.BitmapDecoder;
import cn.solterio.util.DialogUtil;
import cn.solterio.util.SharedPrefs;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 相册基类：图片网格（末项 "plus" 为添加），拍照或从相册选图后上传到 upyun，再由 UploadImageHandler 把地址提交到服务器
 */
public abstract class AlbumBaseActivity extends Activity {

    /**
     * Set in onCreate to this activity; dialogs, toasts and the grid adapter use it.
     */
    Context context;
    /**
     * The list handed to the grid adapter in onContentChanged.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    AlbumGridAdapter adapter;

    protected abstract String getUploadUrl();

    protected abstract String getDeleteUrl();

    /**
     * Defaults to the upload address; a subclass that submits elsewhere overrides it.
     */
    String getSubmitUrl() {
        return getUploadUrl();
    }

    /**
     * Empty by default; subclasses add their own submit fields.
     */
    Map<String, String> getSubmitParams() {
        return new HashMap<String, String>();
    }

    /**
     * Empty by default; subclasses add their own request fields.
     */
    Map<String, String> getRequestParams() {
        return new HashMap<String, String>();
    }

    // 子类在此请求图片列表
    void loadContent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the subclass calls setContentView, which fires onContentChanged, and that
        // code already needs context.
        context = this;
    }

    // 子类设定布局后接上图片网格
    @Override
    public void onContentChanged() {
        // Runs on every setContentView, so each layout must contain album_grid or the lookup below
        // returns null.
        super.onContentChanged();
        GridView grid = (GridView) findViewById(R.id.album_grid);
        adapter = new AlbumGridAdapter(context, imageUrls, 0);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new ImageItemClickListener(this));
        grid.setOnItemLongClickListener(new ImageLongClickListener(this));
    }

    void showPickImageDialog() {
        DialogUtil.createResArrayDialog(context, 0, "选择图片来源", R.array.menu_pic,
                new PickImageDialogListener(this)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK leads to an upload; a cancel gets its own toast and any other code a
        // generic failure toast.
        if (resultCode == RESULT_OK) {
            String pic = pickedPicture(context, requestCode, data);
            if (!TextUtils.isEmpty(pic)) {
                // The dialog is indeterminate and not cancelable (true, false). It goes to the
                // handler, so closing it is the handler's job.
                uploadImage(pic, new UploadImageHandler(this, ProgressDialog.show(context,
                        getString(R.string.app_name), getText(R.string.operating), true, false)));
            } else {
                // An empty path, which includes a null from pickedPicture, is reported as an
                // error.
                Toast.makeText(context, getString(R.string.op_error), Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_CANCELED) {
            Toast.makeText(context, "操作取消", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
        }
    }

    // 拍照（1024）或从相册（1025）选得的图片路径
    public static String pickedPicture(Context context, int requestCode, Intent data) {
        // For 1024 the path comes from preferences under "imgFile" rather than from the intent, so
        // data may be null here.
        if (requestCode == 1024) {
            return SharedPrefs.getString(context, "imgFile");
        }
        // For 1025 the content URI becomes a file path. Any other code, a missing intent or a
        // missing URI gives null.
        return requestCode == 1025 && data != null && data.getData() != null
                ? BitmapDecoder.getPathFromUri(context, data.getData()) : null;
    }

    // upyun 表单上传：policy 为 Base64 的 JSON，签名为 md5(policy&表单密钥)；结果交给 handler
    public static void uploadImage(String pic, AsyncHttpResponseHandler handler) {
        Map<String, Object> policyMap = new HashMap<String, Object>();
        policyMap.put("bucket", "example-bucket");
        // The expiration is in Unix seconds, 6000 seconds from now: at 1,700,000,000 it becomes
        // 1,700,006,000.
        policyMap.put("expiration", System.currentTimeMillis() / 1000 + 6000);
        policyMap.put("save-key", "/{year}/{mon}/{day}/{hour}/{min}_{sec}_upload_{filename}{.suffix}");
        policyMap.put("allow-file-type", "jpg,gif,png");
        // Base64.DEFAULT wraps the output with line breaks. The same string is both sent and
        // signed, so the two always match.
        String policy = Base64.encodeToString(new JSONObject(policyMap).toString().getBytes(StandardCharsets.UTF_8),
                Base64.DEFAULT);
        RequestParams params = new RequestParams();
        params.put("policy", policy);
        // The policy string signed here must be exactly the one put in the form above.
        params.put("signature", BaseAddPicActivity.Md5Encoder.getInstance().md5(policy + "&UPYUN_FORM_API_SECRET"));
        // The picture is decoded with 1024×1024 as its target bounds, then compressed, and sent as
        // a part named picture.png.
        params.put("file", BitmapDecoder.compress(BitmapDecoder.decodeSampledBitmap(pic, 1024, 1024)), "picture.png");
        // Asynchronous: this method returns at once and the handler's callbacks deliver the
        // outcome.
        new AsyncHttpClient().post("http://v0.api.upyun.com/example-bucket", params, handler);
    }
}
