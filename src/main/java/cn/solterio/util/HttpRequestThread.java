/*
 * Runs one request off the UI thread and posts the body to the given Handler, which processes it
 * on its own thread. The session cookies are copied to the shared store after every attempt,
 * whether it succeeded or failed.
 */
package cn.solterio.util;

import android.os.Handler;

import cn.solterio.common.MyApplication;

import java.util.Map;

/**
 * 后台请求线程：有参数时 POST 表单，否则 GET；
 * 完成后向 handler 发送 what = 调用方给定值、obj = 响应正文的消息（失败时为空串）
 */
public class HttpRequestThread extends Thread {

    private final Handler handler;
    private final String url;
    private final Map<String, String> params;
    private final int what;

    public HttpRequestThread(Handler handler, String url, Map<String, String> params, int what) {
        this.handler = handler;
        this.url = url;
        this.params = params;
        this.what = what;
    }

    public HttpRequestThread(Handler handler, String url, int what) {
        this(handler, url, null, what);
    }

    @Override
    public void run() {
        // Stays empty on any failure, so handlers receive a blank body instead of an error.
        String body = "";
        try {
            body = HttpUtil.readStream((params != null ? HttpUtil.openPostConnection(url, params, null)
                    : HttpUtil.openConnection(url, null, null)).getInputStream());
        } catch (Exception e) {
            LogUtils.logError(url, e);
        }
        MyApplication.syncCookies();
        // The what value lets a single handler tell several requests apart.
        handler.obtainMessage(what, body).sendToTarget();
    }
}
