/*
 * The replacement for the app's servers, on loopback (stubs/server/hosts maps every host the app
 * names to 127.0.0.1). It listens on the ports the app's URLs give. The app's API is one form POST
 * to "/" with the action in the field "method"; each part of the app has a class here (Accounts,
 * Home, ...) that registers the methods it calls. The statistics agent's GET /logger.php is
 * recorded.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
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
    private final Map<String, Function<String, String>> gets = new ConcurrentHashMap<>();
    /** One map per statistics upload: the query fields enc, appkey, ltype, log. */
    public final List<Map<String, String>> statistics = Collections.synchronizedList(new ArrayList<>());
    /** The "method" field of each API call, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer();
            // Robolectric loads this class once per sandbox: the newest sandbox's server takes the
            // ports over from the one an earlier sandbox started in this JVM.
            @SuppressWarnings("unchecked")
            List<HttpServer> running = (List<HttpServer>) System.getProperties().get(StubServer.class.getName());
            if (running != null) {
                running.forEach(server -> server.stop(0));
            }
            System.getProperties().put(StubServer.class.getName(), instance.servers);
            for (int port : PORTS) {
                // Binds where stubs/server/hosts points the app's hosts (127.0.0.1).
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.host.example"), port), 0);
                server.createContext("/", instance::handle);
                server.start();
                instance.servers.add(server);
            }
            Accounts.register(instance);
            Home.register(instance);
            Users.register(instance);
            Subscriptions.register(instance);
            Carousels.register(instance);
            Videos.register(instance);
            Lives.register(instance);
            Downloads.register(instance);
            Misc.register(instance);
            OldLine.register(instance);
            Playlists.register(instance);
            Library.register(instance);
            Circles.register(instance);
            Coins.register(instance);
            MessageBoard.register(instance);
            Barrage.register(instance);
        }
        return instance;
    }

    /**
     * Registers the handler of GETs to another host the app names ("host/path" prefix, e.g.
     * "cdn-query.example/"): it takes the path with its query and returns the body, or null for 404.
     */
    public void onGet(String hostPath, Function<String, String> handler) {
        gets.put(hostPath, handler);
    }

    private static final String HTTP_ERROR = "HTTP-ERROR ";

    /** A reply sent with an HTTP error status (code: 3 digits), for the calls whose clients read failures from the error body. */
    public static String httpError(int code, String json) {
        return HTTP_ERROR + code + json;
    }

    /** Registers the handler of an API method: it takes the form fields and returns the JSON reply. */
    public void on(String method, Function<Map<String, String>, String> handler) {
        methods.put(method, handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String reply;
        int status = 200;
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
        Function<String, String> get = null;
        for (Map.Entry<String, Function<String, String>> e : gets.entrySet()) {
            if ((host + path).startsWith(e.getKey()) && "GET".equals(exchange.getRequestMethod())) get = e.getValue();
        }
        if (get != null) {
            reply = get.apply(exchange.getRequestURI().toString());
            if (reply == null) {
                status = 404;
                reply = "";
            }
        } else if (path.startsWith("/logger.php")) {
            statistics.add(parseForm(exchange.getRequestURI().getRawQuery()));
            reply = "ok";
        } else {
            Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            form.putAll(type != null && type.startsWith("multipart/") ? parseMultipart(body, type)
                    : parseForm(new String(body, StandardCharsets.UTF_8)));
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
                if (reply.startsWith(HTTP_ERROR)) {
                    status = Integer.parseInt(reply.substring(HTTP_ERROR.length(), HTTP_ERROR.length() + 3));
                    reply = reply.substring(HTTP_ERROR.length() + 3);
                }
            }
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads a data file of stubs/server/data (on the test class path under server/). */
    public static String data(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/server/" + name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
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

    /** The fields of a multipart form; a file part gives its file name. */
    static Map<String, String> parseMultipart(byte[] body, String type) {
        Map<String, String> form = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile(" name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (split > 0 && name.find() && name.start() < split) {
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                form.put(name.group(1), name.group(3) != null ? name.group(3)
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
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
