// Stand-in for the site's API server behind Common.BASE_URL (not to be had here), on the JDK's
// HttpServer and built with the tests: apps/version.php answers the app's current version code, given
// when it starts, as the JSON that ResultData reads; apps/push.php keeps each token registration.
// It points the app at itself through the JVM's proxy settings, so requests come in absolute form.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {
    // each apps/push.php call: action, phone, reg_id
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    private final HttpServer mServer;

    public ApiServer(final int versionCode) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                URI uri = exchange.getRequestURI();
                int status = 200;
                String body;
                if (uri.getPath().equals("/apps/version.php")) {
                    body = "{\"data\":" + versionCode + "}";
                } else if (uri.getPath().equals("/apps/push.php")) {
                    registrations.add(query(uri.getRawQuery()));
                    body = "{\"result\":\"ok\"}";
                } else {
                    status = 404;
                    body = "{}";
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        mServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getAddress().getPort()));
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        return params;
    }

    // Stops answering; the proxy settings still point at its closed port, so the app finds no server.
    public void stop() {
        mServer.stop(0);
    }

    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
