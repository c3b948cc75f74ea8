/*
 * The TV on loopback (a device, not an API): a UPnP MediaRenderer (device description, AVTransport
 * and RenderingControl over SOAP) on port 49152, and the Cyveto key channel: HTTP JSON POSTs on
 * 21367 and a WebSocket on 21369 (TV 3.1). Its description carries the Cyveto JSON
 * {"BFTV":version,"port":..,"socketport":..}. It plays nothing: it keeps the transport state the
 * commands give, and records the commands and key messages it receives.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tv {
    public static final int UPNP_PORT = 49152, KEY_PORT = 21367, SOCKET_PORT = 21369;
    public static final String DESCRIPTION = "http://127.0.0.1:" + UPNP_PORT + "/description.xml";
    private static Tv instance;

    /** TV software version in the description; "3.1" makes the phone use the WebSocket. */
    public volatile String version = "3.0";
    public final String name = "客厅的暴风TV";
    /** "Action" or "Action Arg=value ..." for each SOAP command. */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    /** JSON key messages from the HTTP channel and the WebSocket. */
    public final List<String> keys = Collections.synchronizedList(new ArrayList<>());
    public volatile String state = "NO_MEDIA_PRESENT", uri = "", metadata = "";
    public volatile long position, duration = 600, volume = 50;
    /** WebSocket connections open now. */
    public volatile int sockets;

    public static synchronized Tv start() throws Exception {
        if (instance == null) {
            Tv tv = new Tv();
            HttpServer upnp = HttpServer.create(new InetSocketAddress("127.0.0.1", UPNP_PORT), 0);
            upnp.createContext("/", tv::upnp);
            upnp.start();
            HttpServer key = HttpServer.create(new InetSocketAddress("127.0.0.1", KEY_PORT), 0);
            key.createContext("/", exchange -> {
                tv.keys.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reply(exchange, "{\"code\":200}", "application/json");
            });
            key.start();
            WebSocketServer socket = new WebSocketServer(new InetSocketAddress("127.0.0.1", SOCKET_PORT)) {
                public void onOpen(WebSocket conn, ClientHandshake handshake) { tv.sockets++; }
                public void onClose(WebSocket conn, int code, String reason, boolean remote) { tv.sockets--; }
                public void onMessage(WebSocket conn, String message) { tv.keys.add(message); }
                public void onError(WebSocket conn, Exception ex) { }
                public void onStart() { }
            };
            socket.setReuseAddr(true);
            socket.start();
            instance = tv;
        }
        return instance;
    }

    /** Back to a TV that plays nothing and has received nothing. */
    public void reset() {
        commands.clear();
        keys.clear();
        state = "NO_MEDIA_PRESENT";
        uri = metadata = "";
        position = 0;
        volume = 50;
        version = "3.0";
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
                if (!uri.isEmpty()) state = "PLAYING";
                break;
            case "Pause":
                if (state.equals("PLAYING")) state = "PAUSED_PLAYBACK";
                break;
            case "Stop":
                if (!uri.isEmpty()) state = "STOPPED";
                break;
            case "Seek":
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
