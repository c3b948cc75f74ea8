/*
 * Stands in for the live danmaku (bullet-comment) service that bf.cloud.android.mxlbarrage.MxlBarrage
 * talks to: its dispatch server (GET /livebulletscreen?gcid=... on the host the system property
 * mxlbarrage.dispatch.server names, here barrage.host.example port 80) answers {"ip","udpport"} of
 * the UDP peer, a small relay on loopback written from MxlBarrage's own frames (big-endian
 * [int id][byte command][int gcid length][gcid as packed hex][int text length][text]): a ping (0x40)
 * makes its sender a client of that gcid and is answered with the same frame; an upload (0x3c) goes
 * to every client of its gcid as a transmit (0x3e), a malformed one is answered with 0x3d.
 */
package stubserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Barrage {
    public static final String HOST = "barrage.host.example";
    private static final byte UPLOAD = 0x3c, UPLOAD_ERROR = 0x3d, TRANSMIT = 0x3e, PING = 0x40;
    /** The clients of each channel (gcid as packed on the wire, in hex): the addresses their pings came from. */
    static final Map<String, Set<SocketAddress>> CLIENTS = new ConcurrentHashMap<>();
    private static DatagramSocket socket;

    static void register(StubServer server) throws IOException {
        // Robolectric loads this class once per sandbox: the newest sandbox's peer replaces the last one.
        Object old = System.getProperties().get(Barrage.class.getName());
        if (old != null) ((DatagramSocket) old).close();
        InetAddress address = InetAddress.getByName(HOST);
        socket = new DatagramSocket(0, address);
        System.getProperties().put(Barrage.class.getName(), socket);
        DatagramSocket peer = socket;
        Thread thread = new Thread(() -> relay(peer), "barrage-peer");
        thread.setDaemon(true);
        thread.start();
        server.onGet(HOST + "/livebulletscreen", path -> path.contains("gcid=")
                ? "{\"ip\":\"" + address.getHostAddress() + "\",\"udpport\":" + peer.getLocalPort() + "}" : null);
    }

    private static void relay(DatagramSocket peer) {
        byte[] buffer = new byte[2048];
        while (!peer.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                peer.receive(packet);
                ByteBuffer in = ByteBuffer.wrap(packet.getData(), 0, packet.getLength());
                if (packet.getLength() < 9) continue;
                in.getInt();
                byte command = in.get();
                int gcidLength = in.getInt();
                if (gcidLength < 0 || gcidLength > in.remaining()) continue;
                byte[] gcid = new byte[gcidLength];
                in.get(gcid);
                if (command == PING) {
                    CLIENTS.computeIfAbsent(hex(gcid), k -> ConcurrentHashMap.newKeySet()).add(packet.getSocketAddress());
                    peer.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
                } else if (command == UPLOAD) {
                    int textLength = in.remaining() < 4 ? -1 : in.getInt();
                    if (textLength < 0 || textLength > in.remaining()) {
                        byte[] error = frame(UPLOAD_ERROR, gcid, null);
                        peer.send(new DatagramPacket(error, error.length, packet.getSocketAddress()));
                        continue;
                    }
                    byte[] text = new byte[textLength];
                    in.get(text);
                    transmit(peer, gcid, text);
                }
            } catch (IOException e) {
                if (peer.isClosed()) return;
            }
        }
    }

    /** Sends a comment into the channel of gcid as another viewer's upload would reach it (waits up to 5 s for a client to join); returns how many clients got it. */
    public static int send(String gcid, String text) throws Exception {
        byte[] packed = pack(gcid);
        for (int i = 0; i < 100 && CLIENTS.getOrDefault(hex(packed), Set.of()).isEmpty(); i++) {
            Thread.sleep(50);
        }
        return transmit(socket, packed, text.getBytes(StandardCharsets.UTF_8));
    }

    private static int transmit(DatagramSocket peer, byte[] gcid, byte[] text) throws IOException {
        byte[] frame = frame(TRANSMIT, gcid, text);
        Set<SocketAddress> clients = CLIENTS.getOrDefault(hex(gcid), Set.of());
        for (SocketAddress client : clients) {
            peer.send(new DatagramPacket(frame, frame.length, client));
        }
        return clients.size();
    }

    /** [int 0][command][int gcid length][gcid], then [int text length][text] when there is a text. */
    private static byte[] frame(byte command, byte[] gcid, byte[] text) {
        ByteBuffer out = ByteBuffer.allocate(9 + gcid.length + (text == null ? 0 : 4 + text.length));
        out.putInt(0).put(command).putInt(gcid.length).put(gcid);
        if (text != null) out.putInt(text.length).put(text);
        return out.array();
    }

    /** Packs a hex gcid two characters a byte, as the client does (an odd last character is dropped). */
    private static byte[] pack(String gcid) {
        byte[] packed = new byte[gcid.length() / 2];
        for (int i = 0; i < packed.length; i++) {
            packed[i] = (byte) (Character.digit(gcid.charAt(2 * i), 16) << 4 | Character.digit(gcid.charAt(2 * i + 1), 16));
        }
        return packed;
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02X", b));
        return hex.toString();
    }
}
