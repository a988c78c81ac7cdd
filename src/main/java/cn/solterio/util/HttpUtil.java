/*
 * Opens HttpURLConnections for GET and POST with UTF-8 form-encoded parameters and optional
 * headers, and reads a response body as UTF-8 text. openConnection only prepares the connection;
 * the request goes out when the caller asks for the input stream. openPostConnection writes the
 * body at once, so headers have to be passed in rather than set afterwards.
 */
package cn.solterio.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HttpURLConnection 请求；会话 cookie 由 MyApplication 安装的 CookieHandler 统一管理
 */
public class HttpUtil {

    // GET：参数拼接到查询串
    public static URLConnection openConnection(String url, Map<String, String> params, Map<String, String> headers) throws Exception {
        String query = encode(params);
        if (query.length() > 0) {
            // Uses & when the URL already has a query: a?x=1 with y=2 gives a?x=1&y=2.
            url += (url.contains("?") ? "&" : "?") + query;
        }
        return open(url, headers);
    }

    // POST：参数作为 application/x-www-form-urlencoded 表单
    public static URLConnection openPostConnection(String url, Map<String, String> params, Map<String, String> headers) throws Exception {
        HttpURLConnection conn = open(url, headers);
        // The method, output flag and content type must be set before getOutputStream, which opens
        // the connection.
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        // An empty or null parameter map posts an empty body.
        out.write(encode(params).getBytes("UTF-8"));
        out.close();
        return conn;
    }

    public static String readStream(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        // The bytes are decoded as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }

    private static HttpURLConnection open(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        return conn;
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty one, key=.
                String v = e.getValue() == null ? "" : e.getValue();
                // Keys and values are URL-encoded, so a space becomes + and & becomes %26.
                sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(v, "UTF-8"));
            }
        }
        return sb.toString();
    }
}
