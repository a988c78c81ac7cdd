/*
 * Base activity for screens that collect pictures in a grid and upload each chosen picture to a
 * remote image store. A subclass calls initPicGrid after setting its layout. Grid taps then lead
 * through PicSourceClickListener to the camera or gallery. onActivityResult turns the returned
 * picture into a file path, and uploadPic shows it in the grid and posts it with a signed policy.
 * The pics list and adapter are shared with the listener classes in this package, which read and
 * remove entries directly. Subclasses change delete and upload behaviour through the protected
 * getters and onUploadResult.
 */
package cn.solterio.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.common.MyApplication;
import cn.solterio.util.BitmapDecoder;
import cn.solterio.util.DialogUtil;
import cn.solterio.util.LogUtils;
import cn.solterio.util.NetworkUtils;
import cn.solterio.util.SharedPrefs;
import cn.solterio.util.StringUtil;
import cn.solterio.ui.PicGridAdapter;

import com.jalsavik.ttyh.view.ExpandableHeightGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseAddPicActivity extends ActionBarActivity implements android.view.View.OnClickListener {

    /**
     * Set to this activity in onCreate; every helper and listener uses it for toasts, dialogs and
     * preferences.
     */
    protected Context context;

    protected PicGridAdapter adapter;

    /**
     * Holds picture paths or URLs in grid order and always ends with the "plus" entry that
     * initPicGrid adds, which the grid shows as the add button; it stays null until initPicGrid
     * runs.
     */
    protected ArrayList<String> pics;


    /**
     * Hashes strings to hex MD5 through one MessageDigest created eagerly; if MD5 is unavailable,
     * creating the instance throws an InternalError when the class is first used.
     */
    public static final class Md5Encoder {
        private static final Md5Encoder INSTANCE = new Md5Encoder();

        private MessageDigest digest;

        private Md5Encoder(){
            try{
                digest = MessageDigest.getInstance("MD5");
            }catch(Exception e){
                throw new InternalError("init MessageDigest error:" + e.getMessage());
            }
        }

        public static Md5Encoder getInstance(){
            return INSTANCE;
        }

        /**
         * The string is encoded with the platform default charset, and digest() resets the shared
         * digest, so each call hashes only its own input.
         */
        public String md5(String str){
            byte[] bt = str.getBytes();
            digest.update(bt);
            return StringUtil.toHexString(digest.digest());
        }

    }

    // 上传到upyun
    private void uploadPic(String pic) {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "网络不可用", Toast.LENGTH_LONG).show();
            return;
        }

        // Inserting at size - 1 keeps the "plus" entry last, so ["a", "plus"] becomes ["a", pic,
        // "plus"]; the picture appears in the grid before the upload finishes.
        pics.add(pics.size() - 1, pic);
        adapter.notifyDataSetChanged();

        // Indeterminate, non-cancelable dialog, handed to UploadPicHandler together with the
        // request.
        ProgressDialog dialog = ProgressDialog.show(context,
                context.getString(R.string.app_name),
                context.getText(R.string.operating),
                true, false, null /* OnCancelListener */);

        Map<String, Object> policyMap = new HashMap<String, Object>();

        policyMap.put("bucket", "example-bucket");

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date());

        // The policy expires 100 minutes from now, in whole seconds since the epoch: at 1,000,000
        // s it is 1,006,000.
        calendar.add(Calendar.MINUTE, 100);
        long expires = calendar.getTime().getTime() / 1000;
        policyMap.put("expiration",expires);
        policyMap.put("save-key", "/{year}/{mon}/{day}/{hour}/{min}_{sec}_upload_{filename}{.suffix}");
        policyMap.put("allow-file-type", "jpg,gif,png");//上传限制类型
        policyMap.put("image-width-range", "0,4096");  //宽度限制0~4096像素
        policyMap.put("image-height-range", "0,4096");  //高度限制
        policyMap.put("x-gmkerl-type", "fix_max");  //限制最大边长
        policyMap.put("x-gmkerl-value", "1024"); //最大1024

        String policy = new JSONObject(policyMap).toString();
        String policyStr = null;
        try {
            // Base64.DEFAULT can insert line breaks into longer output, and the signature below is
            // computed over this exact encoded string, so the form must send the same text.
            policyStr = Base64.encodeToString(policy.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Md5Encoder encode = Md5Encoder.getInstance();

        //签名拼接空间表单密钥
        String signature = encode.md5(policyStr + "&UPYUN_FORM_API_SECRET");
        RequestParams params = createRequestParams();
        params.put("policy", policyStr);
        params.put("signature", signature);

        if (params != null) {
            LogUtils.info("==========发送请求\nhttp://v0.api.upyun.com/example-bucket?" + params.toString());
        }
        if (!TextUtils.isEmpty(pic)) {
            // The image goes through decodeSampledBitmap with 1024 by 1024 bounds and is
            // re-compressed, and it is always sent under the file name "picture.png"; an empty
            // path sends the form without a file.
            params.put("file", BitmapDecoder.compress(BitmapDecoder.decodeSampledBitmap(pic, 1024, 1024)), "picture.png");
            LogUtils.info("picture:" + pic);
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, 100 seconds, and the application-wide cookie store is
        // attached to the client.
        client.setTimeout(100000);
        client.setCookieStore(MyApplication.cookieStore);

        client.post("http://v0.api.upyun.com/example-bucket", params,
                new UploadPicHandler(BaseAddPicActivity.this, dialog));
    }

    RequestParams createRequestParams() {
        return new RequestParams();
    }

    public static void emptyHook() {
    }

    public static void emptyStaticHook() {
    }

    protected String getUploadUrl() {
        return "http://freight.example/mvc/uploadProductImgFromUPYun";
    }

    /**
     * Hook for subclasses to act on the server's upload reply; it does nothing here.
     */
    protected void onUploadResult(JSONObject obj) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("Fragment Result:" + requestCode + "," + resultCode);
        // Request 1024 is the camera capture and 1025 the gallery pick started by
        // PicSourceClickListener; any other request code with RESULT_OK is ignored silently.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1024) {
                // The camera writes to the capture URI and returns no path, so the path is read
                // back from the "imgFile" preference.
                String pic = SharedPrefs.getString(context, "imgFile");
                if (!TextUtils.isEmpty(pic)) {
                    uploadPic(pic);
                } else {
                    Toast.makeText(context, context.getString(R.string.op_error), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 1025) {
                if (data != null) {
                    // Gallery results carry a content URI that must be resolved to a file path
                    // before upload; a null intent or an unresolved path falls through to the
                    // error toast.
                    String pic = BitmapDecoder.getPathFromUri(context, data.getData());
                    if (!TextUtils.isEmpty(pic)) {
                        uploadPic(pic);
                        return;
                    }
                }
                Toast.makeText(context, context.getString(R.string.op_error), Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(context, "操作取消", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
    }

    protected String getDeleteUrl() {
        return "http://freight.example/mvc/deleteTmpProductImg";
    }

    /**
     * Returns a fresh mutable map on each call; DeletePicClickListener adds "imgUrl" to it, so an
     * override must also return a writable map.
     */
    protected Map<String, String> getDeleteParams() {
        return new HashMap<String, String>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
    }

    /**
     * Must run after the layout is set, since it looks up R.id.pic_grid, and before any upload or
     * grid callback, all of which assume pics is non-null.
     */
    protected void initPicGrid() {
        ExpandableHeightGridView picGrid = (ExpandableHeightGridView) findViewById(R.id.pic_grid);

        pics = new ArrayList<String>();
        pics.add("plus");

        adapter = new PicGridAdapter(context, pics, 0);
        picGrid.setAdapter(adapter);
        picGrid.setOnItemClickListener(new PicItemClickListener(this));
        picGrid.setOnItemLongClickListener(new PicItemLongClickListener(this));

    }

    void showPicSourceDialog() {
        DialogUtil.createResArrayDialog(this.context, 0, "选择图片来源",
                R.array.menu_pic, new PicSourceClickListener(this)).show();
    }
}
