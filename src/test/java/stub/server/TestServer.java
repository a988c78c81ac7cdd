/*
 * Holds the one FreightServer of the test JVM, started on the first store() call and stopped by a
 * shutdown hook, and gives tests ways to wait for the app's asynchronous replies. waitFor pumps
 * Robolectric's main looper so replies posted to main-thread handlers are delivered; request sends
 * through the app's own HttpRequestThread and waits for its reply message; failing replaces the
 * JVM-wide ResponseCache for one step.
 */
package stub.server;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.solterio.util.HttpRequestThread;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.shadows.ShadowLooper;

/** Starts the replacement server once for the test JVM and lets a test wait for the app's replies. */
public final class TestServer {
    private static FreightServer server;

    private TestServer() {
    }

    /**
     * synchronized makes the server start only once even if callers race; every helper then locks
     * on the Store returned here.
     */
    public static synchronized Store store() {
        if (server == null) {
            try {
                server = FreightServer.start();
            } catch (java.io.IOException e) {
                // The IOException becomes unchecked and server stays null, so the next call tries
                // to start again.
                throw new IllegalStateException(e);
            }
            // The hook is added only with the first start, never once per call.
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
        return server.store;
    }

    /** Runs the main looper until the condition holds (the app's requests run on their own threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds at most before the test fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Delivers messages queued for main-thread handlers; the sleep gives the background
            // request threads time to finish.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The reply body to a request the app's own way (HttpRequestThread: POST with params, else GET). */
    public static String request(String url, Map<String, String> params) {
        final Message[] reply = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, since the looper recycles the original
                // once handleMessage returns.
                reply[0] = Message.obtain(msg);
            }
        };
        // 7 is passed in as the reply's what and checked on the way back.
        new HttpRequestThread(handler, url, params, 7).start();
        waitFor(() -> reply[0] != null);
        assertTrue(reply[0].what == 7);
        return (String) reply[0].obj;
    }

    /** Runs the step while every plain http request gets a 500 with no body, as from a failing server, and returns its result. */
    public static <T> T failing(Supplier<T> step) {
        // The default ResponseCache applies to the whole JVM; HttpURLConnection asks it first and
        // uses a non-null answer instead of connecting.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                return new CacheResponse() {
                    @Override
                    public Map<String, List<String>> getHeaders() {
                        // The null key holds the status line, which is how URLConnection reads the
                        // response code, here 500.
                        return Collections.singletonMap(null, Collections.singletonList("HTTP/1.1 500 Server Error"));
                    }

                    @Override
                    public InputStream getBody() {
                        return new ByteArrayInputStream(new byte[0]);
                    }
                };
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                // Returning null means no real response is ever stored.
                return null;
            }
        });
        try {
            return step.get();
        } finally {
            // Runs even when the step throws, so later tests reach the server again; it leaves no
            // cache at all, whatever was set earlier.
            ResponseCache.setDefault(null);
        }
    }
}
