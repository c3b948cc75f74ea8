/*
 * The replacement for the app's servers, on loopback (stubs/server/hosts maps every host the app
 * names to 127.0.0.1). It listens on the ports the app's URLs give. The app's API is one form POST
 * to "/" with the action in the field "method"; each issue that brings in a job registers the
 * methods that job calls. The statistics agent's GET /logger.php is recorded.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class StubServer {
    /** api.host.example:8085, play.host.example:8080, and port 80 for the hosts named without one. */
    static final int[] PORTS = {80, 8080, 8085};

    private static StubServer instance;

    private final List<HttpServer> servers = new ArrayList<>();
    private final Map<String, Function<Map<String, String>, String>> methods = new ConcurrentHashMap<>();
    /** One map per statistics upload: the query fields enc, appkey, ltype, log. */
    public final List<Map<String, String>> statistics = Collections.synchronizedList(new ArrayList<>());
    /** The "method" field of each API call, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer();
            for (int port : PORTS) {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.createContext("/", instance::handle);
                server.start();
                instance.servers.add(server);
            }
        }
        return instance;
    }

    /** Registers the handler of an API method: it takes the form fields and returns the JSON reply. */
    public void on(String method, Function<Map<String, String>, String> handler) {
        methods.put(method, handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String reply;
        int status = 200;
        if (path.startsWith("/logger.php")) {
            statistics.add(parseForm(exchange.getRequestURI().getRawQuery()));
            reply = "ok";
        } else {
            Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            String method = form.get("method");
            Function<Map<String, String>, String> handler = method == null ? null : methods.get(method);
            if (method != null) {
                calls.add(method);
            }
            if (handler == null) {
                status = 404;
                reply = "{\"status\":\"404\",\"errmsg\":\"unknown method\"}";
            } else {
                reply = handler.apply(form);
            }
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
