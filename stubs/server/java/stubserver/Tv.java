/*
 * The TV on loopback, at tv.lan.example (a device, not an API): a UPnP MediaRenderer (device description, AVTransport
 * and RenderingControl over SOAP) on port 49152 that answers SSDP M-SEARCHes on UDP 1900 with its
 * description's location (surefire's argLine points the app's searches here with
 * -Dcling.search.host), and the Cyveto key channel: HTTP JSON POSTs on
 * 21367 and a WebSocket on 21369 (TV 3.1). Its description carries the Cyveto JSON
 * {"BFTV":version,"port":..,"socketport":..}. It plays nothing: it keeps the transport state the
 * commands give, and records the commands and key messages it receives.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tv {
    public static final int UPNP_PORT = 49152, KEY_PORT = 21367, SOCKET_PORT = 21369, SSDP_PORT = 1900;
    /** Who the TV is (stubs/server/data/tv.json): name, mac, push client id, the code it shows. */
    public static final Map<String, String> ID = new Gson().fromJson(StubServer.data("tv.json"), new TypeToken<Map<String, String>>() { }.getType());
    public static final String MAC = ID.get("mac"), CLIENT_ID = ID.get("client_id"), CODE = ID.get("code");
    /** The TV's address: tv.lan.example in stubs/server/hosts (a loopback address). */
    public static final String HOST = "tv.lan.example";
    public static String ip, description;
    private static Tv instance;

    /** Whether it answers searches: false while it is off the network. */
    public volatile boolean onNetwork = true;
    /** TV software version in the description; "3.1" makes the phone use the WebSocket. */
    public volatile String version = "3.0";
    public final String name = ID.get("name");
    /** Phones bound to this TV: the phone's push client id -> its bind record (BindInfoBean). */
    public final Map<String, Map<String, Object>> bindings = new ConcurrentHashMap<>();
    /** "Action" or "Action Arg=value ..." for each SOAP command. */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    /** JSON key messages from the HTTP channel and the WebSocket. */
    public final List<String> keys = Collections.synchronizedList(new ArrayList<>());
    public volatile String state = "NO_MEDIA_PRESENT", uri = "", metadata = "";
    public volatile long position, duration = 600, volume = 50;
    /** The TV app's player on the WebSocket (AirPlay-style codes): what it plays, and its state. */
    public volatile String appState = "STOPPED", appUrl = "";
    /** Non-key messages received on the WebSocket. */
    public final List<String> actions = Collections.synchronizedList(new ArrayList<>());
    private WebSocketServer socket;
    /** WebSocket connections open now. */
    public volatile int sockets;

    public static synchronized Tv start() throws Exception {
        if (instance == null) {
            Tv tv = new Tv();
            InetAddress address = InetAddress.getByName(HOST);
            ip = address.getHostAddress();
            description = "http://" + ip + ":" + UPNP_PORT + "/description.xml";
            HttpServer upnp = HttpServer.create(new InetSocketAddress(address, UPNP_PORT), 0);
            upnp.createContext("/", tv::upnp);
            upnp.start();
            DatagramSocket ssdp = new DatagramSocket(new InetSocketAddress(address, SSDP_PORT));
            Thread answers = new Thread(() -> tv.answerSearches(ssdp));
            answers.setDaemon(true);
            answers.start();
            HttpServer key = HttpServer.create(new InetSocketAddress(address, KEY_PORT), 0);
            key.createContext("/", exchange -> {
                tv.keys.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reply(exchange, "{\"code\":200}", "application/json");
            });
            key.start();
            WebSocketServer socket = new WebSocketServer(new InetSocketAddress(address, SOCKET_PORT)) {
                public void onOpen(WebSocket conn, ClientHandshake handshake) { tv.sockets++; }
                public void onClose(WebSocket conn, int code, String reason, boolean remote) { tv.sockets--; }
                public void onMessage(WebSocket conn, String message) { tv.onSocket(conn, message); }
                public void onError(WebSocket conn, Exception ex) { }
                public void onStart() { }
            };
            socket.setReuseAddr(true);
            tv.socket = socket;
            socket.start();
            StubServer server = StubServer.start();
            server.on("fm.tv.bindcode", tv::bindByCode);
            server.on("fm.tv.bind", tv::bindFound);
            server.on("fm.tv.bindinfo", tv::bindInfo);
            server.on("fm.tv.unbind", tv::unbind);
            instance = tv;
        }
        return instance;
    }

    /**
     * A WebSocket message: key events (code 207) are recorded as keys; 200 play, 201 resume,
     * 202 pause, 204 stop change the app's state and are answered 300, 301, 302, 304; 206 asks
     * for the state; 401 asks who the TV is (answered with its mac and push client id).
     */
    private void onSocket(WebSocket conn, String message) {
        Matcher m = Pattern.compile("\"code\"\\s*:\\s*(\\d+)").matcher(message);
        int code = m.find() ? Integer.parseInt(m.group(1)) : 0;
        if (code == 207) {
            keys.add(message);
            return;
        }
        actions.add(message);
        switch (code) {
            case 200:
                Matcher url = Pattern.compile("\"url\"\\s*:\\s*\"([^\"]*)\"").matcher(message);
                appUrl = url.find() ? url.group(1) : "";
                appState = "PLAYING";
                conn.send("{\"code\":300}");
                break;
            case 201:
                appState = "PLAYING";
                conn.send("{\"code\":301}");
                break;
            case 202:
                appState = "PAUSED";
                conn.send("{\"code\":302}");
                break;
            case 204:
                appState = "STOPPED";
                conn.send("{\"code\":304}");
                break;
            case 206:
                conn.send("{\"code\":" + (appState.equals("PLAYING") ? 301 : appState.equals("PAUSED") ? 302 : 304) + "}");
                break;
            case 401:
                conn.send("{\"code\":401,\"info\":{\"mac\":\"" + MAC + "\",\"client_id\":\"" + CLIENT_ID + "\"}}");
                break;
            default:
                break;
        }
    }

    /** Answers each M-SEARCH, while on the network, with where its description is. */
    private void answerSearches(DatagramSocket ssdp) {
        byte[] buffer = new byte[2048];
        while (true) {
            try {
                DatagramPacket search = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(search);
                // Every M-SEARCH gets this MediaRenderer answer whatever its ST header asks for,
                // and the TV never multicasts NOTIFY messages. A UPnP device answers only searches
                // whose target matches it, and also announces itself unprompted.
                if (!onNetwork || !new String(search.getData(), 0, search.getLength(), StandardCharsets.US_ASCII).startsWith("M-SEARCH")) continue;
                byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + description
                        + "\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\nUSN: uuid:fengmi-tv-1::urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII);
                ssdp.send(new DatagramPacket(answer, answer.length, search.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The TV app reports on its own (e.g. {"code":304} when the viewer exits on the TV). */
    public void tell(String json) {
        socket.broadcast(json);
    }

    /** fm.tv.bindcode {code, clientid, devicename}: binds the phone when the code is the one the TV shows. */
    private String bindByCode(Map<String, String> form) {
        if (!CODE.equalsIgnoreCase(form.getOrDefault("code", ""))) {
            return error("40001", "串码错误，请核对电视上显示的串码");
        }
        return bind(form.get("clientid"), form.get("devicename"));
    }

    /** fm.tv.bind {mac, tvclientid, clientid, deviceinfo}: binds the phone to the TV it found. */
    private String bindFound(Map<String, String> form) {
        if (!MAC.equals(form.get("mac")) || !CLIENT_ID.equals(form.get("tvclientid"))) {
            return error("40002", "未找到该电视");
        }
        return bind(form.get("clientid"), form.get("deviceinfo"));
    }

    /** fm.tv.bindinfo {uid, clientid}: the phone's binding, or null data when it has none. */
    private String bindInfo(Map<String, String> form) {
        return ok(bindings.get(form.getOrDefault("clientid", "")));
    }

    /** fm.tv.unbind {uid, clientid}. */
    private String unbind(Map<String, String> form) {
        return bindings.remove(form.getOrDefault("clientid", "")) == null ? error("40003", "未绑定电视") : ok(null);
    }

    private String bind(String phoneClientId, String phoneName) {
        Map<String, Object> bind = new LinkedHashMap<>();
        bind.put("id", String.valueOf(bindings.size() + 1));
        bind.put("serialnum", MAC);
        bind.put("devicetoken", CLIENT_ID);
        bind.put("getuiid", phoneClientId);
        bind.put("devicename", name);
        bind.put("mobileid", phoneName);
        bind.put("bindtime", java.time.LocalDate.now().toString());
        bindings.put(phoneClientId, bind);
        return ok(bind);
    }

    private static String ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 200);
        reply.put("data", data);
        return new Gson().toJson(reply);
    }

    private static String error(String no, String message) {
        return "{\"status\":400,\"error_no\":\"" + no + "\",\"error_msg\":\"" + message + "\"}";
    }

    /** Back to a TV on the network that plays nothing and has received nothing. */
    public void reset() {
        commands.clear();
        keys.clear();
        bindings.clear();
        actions.clear();
        appState = "STOPPED";
        appUrl = "";
        state = "NO_MEDIA_PRESENT";
        uri = metadata = "";
        position = 0;
        volume = 50;
        version = "3.0";
        onNetwork = true;
    }

    private void upnp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/description.xml")) {
            reply(exchange, "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                    + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>" + name + "</friendlyName>"
                    + "<modelName>BFTV</modelName><modelDescription>{\"BFTV\":\"" + version + "\",\"port\":\"" + KEY_PORT + "\",\"socketport\":\"" + SOCKET_PORT + "\"}</modelDescription>"
                    + "<UDN>uuid:fengmi-tv-1</UDN><serviceList>"
                    + "<service><serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType><controlURL>/AVTransport/control</controlURL></service>"
                    + "<service><serviceType>urn:schemas-upnp-org:service:RenderingControl:1</serviceType><controlURL>/RenderingControl/control</controlURL></service>"
                    + "</serviceList></device></root>", "text/xml");
            return;
        }
        String soapAction = exchange.getRequestHeaders().getFirst("SOAPACTION");
        String action = soapAction == null ? "" : soapAction.replaceAll(".*#|\"", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String out;
        synchronized (this) {
            out = act(action, body);
        }
        // Every reply, including RenderingControl actions and unknown actions, is sent with status
        // 200 in the AVTransport namespace. UPnP answers in the namespace of the service called
        // and reports an unknown action as a SOAP fault (401 Invalid Action).
        reply(exchange, "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:" + action
                + "Response xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">" + out + "</u:" + action + "Response></s:Body></s:Envelope>", "text/xml");
    }

    private String act(String action, String body) {
        switch (action) {
            case "SetAVTransportURI":
                uri = arg(body, "CurrentURI");
                metadata = arg(body, "CurrentURIMetaData");
                state = "STOPPED";
                position = 0;
                commands.add(action + " " + uri);
                return "";
            case "Play":
                // Play with no URI set succeeds here and leaves the state as it is. A UPnP
                // AVTransport answers it with a SOAP fault (701, transition not available).
                if (!uri.isEmpty()) state = "PLAYING";
                break;
            case "Pause":
                if (state.equals("PLAYING")) state = "PAUSED_PLAYBACK";
                break;
            case "Stop":
                if (!uri.isEmpty()) state = "STOPPED";
                break;
            case "Seek":
                // The Unit argument is ignored: Target is always read as H:MM:SS.
                position = seconds(arg(body, "Target"));
                commands.add(action + " " + arg(body, "Target"));
                return "";
            case "SetVolume":
                volume = Long.parseLong(arg(body, "DesiredVolume"));
                commands.add(action + " " + volume);
                return "";
            case "GetTransportInfo":
                return "<CurrentTransportState>" + state + "</CurrentTransportState><CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
            case "GetPositionInfo":
                return "<Track>1</Track><TrackDuration>" + time(duration) + "</TrackDuration><TrackURI>" + escape(uri) + "</TrackURI><RelTime>" + time(position) + "</RelTime><AbsTime>" + time(position) + "</AbsTime>";
            case "GetMediaInfo":
                return "<NrTracks>1</NrTracks><CurrentURI>" + escape(uri) + "</CurrentURI><CurrentURIMetaData>" + escape(metadata) + "</CurrentURIMetaData>";
            case "GetVolume":
                return "<CurrentVolume>" + volume + "</CurrentVolume>";
            default:
                return "";
        }
        commands.add(action);
        return "";
    }

    private static String arg(String body, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(body);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&") : "";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static long seconds(String t) {
        String[] p = t.split(":");
        return Long.parseLong(p[0]) * 3600 + Long.parseLong(p[1]) * 60 + Long.parseLong(p[2]);
    }

    private static String time(long s) {
        return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    private static void reply(HttpExchange exchange, String text, String type) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
