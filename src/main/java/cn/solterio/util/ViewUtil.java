/*
 * Static view helpers: image loading through ImageLoader with one shared set of display options,
 * text binding with fallbacks, distance display from the application's location helper, and a
 * system share chooser. Apart from the shared options, none of them keeps state between calls.
 */
package cn.solterio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solterio.common.MyApplication;

import com.jalsavik.ttyh.model.ProductInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 网络图片加载（universal-image-loader）、文本显示与分享
 */
public class ViewUtil {

    /**
     * Built once and reused by every loadImage call; each image is cached both in memory and on
     * disk.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static void loadImage(Context context, ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view, OPTIONS);
    }

    // 调用方已确认登录，通知 handler 继续（打开聊天）
    public static void fetchUserInfo(Activity activity, Handler handler) {
        // Only queues message 0 on the given handler, so the handler's code runs on a later pass
        // of its looper, not inside this call.
        handler.sendEmptyMessage(0);
    }

    // 当前位置到货源出发地的距离
    public static void bindLastPlace(Activity activity, TextView view, ProductInfo info) {
        if (view != null) {
            String distance = ((MyApplication) activity.getApplication()).locationHelper.getDistance(info.getFromLat(), info.getFromLng());
            // "-1" from getDistance marks a missing distance; any other value gets the kilometre
            // suffix, so "12.3" shows as "12.3公里".
            view.setText("-1".equals(distance) ? "未知" : distance + "公里");
        }
    }

    // "省 市 区" 去掉 "不限" 部分
    public static String formatCity(String city) {
        // Only the ends are trimmed, so a "不限" in the middle leaves two spaces: "广东 不限 深圳" becomes
        // "广东  深圳".
        return city == null ? "" : city.replace("不限", "").trim();
    }

    // 文本为空时：gone 为真则隐藏，否则显示默认值
    public static void setTextOrGone(TextView view, String text, String def, boolean gone) {
        if (view != null) {
            boolean empty = StringUtil.isEmpty(text);
            // Non-empty text always makes the view visible again, undoing an earlier GONE; the
            // default text is still set while the view is hidden.
            view.setVisibility(empty && gone ? View.GONE : View.VISIBLE);
            view.setText(empty ? def : text);
        }
    }

    public static void setTextWithDefault(TextView view, String text, String def) {
        setTextOrGone(view, text, def, false);
    }

    public static void showShare(Context context, String title, String subject, String text, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(imagePath == null ? "text/plain" : "image/*");
        if (imagePath != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
            // with an Activity context the chooser stays in that activity's task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
