// Stand-in for the app's backend, which cannot be had: one request, its merged parameters and its session.
package stub.server;

import java.util.HashMap;
import java.util.Map;

final class Req {
    String host = "", path = "", id = "", sessionId, setCookie;
    /** whether the request came over https */
    boolean tls;
    Store.User user;
    int status = 200;
    /** query string and form body merged; the first value of a name wins */
    final Map<String, String> params = new HashMap<String, String>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final Map<String, String> fileNames = new HashMap<String, String>();

    boolean has(String name) {
        return params.containsKey(name);
    }

    String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    double doubleParam(String name) {
        try {
            return Double.parseDouble(param(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
