// Stand-in for the app's backend, which cannot be had: an HTTP(S) server on 127.0.0.1 for every host name the app calls.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on 127.0.0.1:80, and on 443 for the https hosts when the key store named by
 * -Dstub.server.keystore (default stubs/server/tls.p12, password -Dstub.server.storepass, default changeit) exists.
 */
public final class FreightServer {
    public final Store store = new Store();
    private final Routes routes = new Routes(store);
    private HttpServer http;
    private HttpsServer https;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server: listening on port 80");
        Thread.currentThread().join();
    }

    public static FreightServer start() throws IOException {
        FreightServer server = new FreightServer();
        String address = System.getProperty("stub.server.address", "127.0.0.1");
        server.http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        File keyStore = new File(System.getProperty("stub.server.keystore", "stubs/server/tls.p12"));
        if (!keyStore.isFile()) {
            System.out.println("stub server: no key store at " + keyStore.getAbsolutePath() + ", https on 443 skipped");
            return server;
        }
        try (InputStream in = new FileInputStream(keyStore)) {
            char[] pass = System.getProperty("stub.server.storepass", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            server.https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            server.https.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.https.createContext("/", server::handle);
            server.https.start();
        } catch (GeneralSecurityException e) {
            server.stop();
            throw new IOException(e);
        }
        return server;
    }

    public void stop() {
        http.stop(0);
        if (https != null) https.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        Object reply;
        try {
            read(ex, r);
            synchronized (store) {
                reply = dispatch(ex.getRequestMethod(), r);
            }
        } catch (Exception e) {
            r.status = 500;
            reply = Routes.err(String.valueOf(e));
        }
        if (reply == null) {
            r.status = 404;
            reply = Routes.err("no route for " + r.host + r.path);
        }
        byte[] body;
        String type;
        if (reply instanceof byte[]) {
            body = (byte[]) reply;
            type = r.path.endsWith(".png") ? "image/png" : r.path.endsWith(".gif") ? "image/gif" : "image/jpeg";
        } else {
            body = (reply instanceof String ? (String) reply : Json.write(reply)).getBytes(StandardCharsets.UTF_8);
            type = reply instanceof String ? "text/plain; charset=UTF-8" : "application/json; charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
        ex.sendResponseHeaders(r.status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object dispatch(String method, Req r) throws Exception {
        Integer userId = r.sessionId == null ? null : store.sessions.get(r.sessionId);
        r.user = userId == null ? null : store.users.get(userId);
        if (r.host.equals("images.cargo-app.example")) return "GET".equals(method) ? store.pictures.get(r.path) : null;
        if (r.host.equals("v0.api.upyun.com")) return r.path.equals("/example-bucket") ? routes.upyunUpload(r) : null;
        Routes.Handler h = routes.find(r);
        return h == null ? null : h.handle(r);
    }

    private static void read(HttpExchange ex, Req r) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        r.path = ex.getRequestURI().getPath();
        r.tls = ex instanceof HttpsExchange;
        for (String cookies : ex.getRequestHeaders().getOrDefault("Cookie", Arrays.asList())) {
            for (String c : cookies.split(";")) {
                if (c.trim().startsWith("JSESSIONID=")) r.sessionId = c.trim().substring("JSESSIONID=".length());
            }
        }
        form(ex.getRequestURI().getRawQuery(), r);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/form-data") && boundary.find()) {
            multipart(body, boundary.group(1), r);
        } else {
            form(new String(body, StandardCharsets.UTF_8), r);
        }
    }

    private static void form(String text, Req r) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            r.params.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int headEnd = s.indexOf("\r\n\r\n", pos);
            int next = headEnd < 0 ? -1 : s.indexOf("\r\n" + delim, headEnd);
            if (next < 0) return;
            String head = s.substring(pos, headEnd);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next);
            if (name.find() && file.find()) {
                r.files.put(name.group(1), value);
                r.fileNames.put(name.group(1), file.group(1));
            } else if (name.find(0)) {
                r.params.putIfAbsent(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }
}
