/*
 * Sets up process-wide state at start-up: a single cookie session for HttpURLConnection, mirrored
 * into a cookie store for the loopj client, plus image loading, location, IM and push. The static
 * block installs a default CookieHandler that keeps every cookie in jar with no host scoping.
 * onCreate seeds jar from the persisted store, and syncCookies copies jar back after requests, so
 * both clients and later launches share one session.
 */
package cn.solterio.common;

import android.app.Application;

import cn.solterio.util.StringUtil;

import com.jalsavik.ttyh.util.LoginManager;
import com.loopj.android.http.PersistentCookieStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import io.rong.imkit.RongIM;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public class MyApplication extends Application {

    // loopj 使用的 cookie，保存 HttpURLConnection 会话的副本（启动后为持久化的 PersistentCookieStore）
    public static CookieStore cookieStore = new BasicCookieStore();

    // 所有 HttpURLConnection 请求共用的会话：不区分主机，同名 cookie 只保留最新的一个
    private static final java.net.CookieStore jar = new CookieManager().getCookieStore();

    static {
        // Every method ignores its URI, so every request gets every cookie whatever its host or
        // path.
        CookieHandler.setDefault(new CookieManager(new java.net.CookieStore() {
            public void add(URI uri, HttpCookie cookie) {
                // Iterates over a copy because entries are removed during the loop; a cookie with
                // the same name replaces the old one even if their domains differ.
                for (HttpCookie old : new ArrayList<HttpCookie>(jar.getCookies())) {
                    if (old.getName().equals(cookie.getName())) {
                        jar.remove(null, old);
                    }
                }
                // Stored with a null URI, so the cookie is not tied to any host.
                jar.add(null, cookie);
            }

            public List<HttpCookie> get(URI uri) {
                return jar.getCookies();
            }

            public List<HttpCookie> getCookies() {
                return jar.getCookies();
            }

            public List<URI> getURIs() {
                return jar.getURIs();
            }

            public boolean remove(URI uri, HttpCookie cookie) {
                return jar.remove(null, cookie);
            }

            public boolean removeAll() {
                return jar.removeAll();
            }
        }, CookiePolicy.ACCEPT_ALL));
    }

    public LocationHelper locationHelper;

    // 把 HttpURLConnection 的会话 cookie 复制到 cookieStore
    public static synchronized void syncCookies() {
        // Clears first, so cookies dropped from jar also disappear from cookieStore; with
        // PersistentCookieStore the change is saved as well.
        cookieStore.clear();
        for (HttpCookie c : jar.getCookies()) {
            BasicClientCookie cookie = new BasicClientCookie(c.getName(), c.getValue());
            cookie.setDomain(c.getDomain());
            cookie.setPath(c.getPath());
            cookieStore.addCookie(cookie);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 恢复上次保存的会话
        cookieStore = new PersistentCookieStore(this);
        // Starts from an empty jar, so only the saved session is restored.
        jar.removeAll();
        for (Cookie c : cookieStore.getCookies()) {
            HttpCookie cookie = new HttpCookie(c.getName(), c.getValue());
            cookie.setVersion(c.getVersion()); // as the server set it, else it is sent quoted (RFC 2965)
            cookie.setDomain(c.getDomain());
            cookie.setPath(c.getPath());
            jar.add(null, cookie);
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        locationHelper = new LocationHelper(this);

        RongHelper.initIM(this);
        LoginManager loginManager = new LoginManager();
        loginManager.setContext(this);
        // 用上次登录保存的融云 token 连接 IM（登出时 token 被清空）
        String token = loginManager.getRcToken();
        // With an empty or missing token no IM connection is attempted.
        if (!StringUtil.isEmpty(token)) {
            RongIM.connect(token, new ImConnectCallback(this, token));
        }

        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setMessageHandler(new CustomMessageHandler(this));
        pushAgent.setNotificationClickHandler(new NotificationClickHandler(this));
        pushAgent.enable();
        MobclickAgent.setOnlineConfigureListener(new UmengConfigListener(this));
        MobclickAgent.updateOnlineConfig(this);
    }
}
