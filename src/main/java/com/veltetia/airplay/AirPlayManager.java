package com.veltetia.airplay;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.veltetia.airplay.model.Action;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The WebSocket link to the TV app (ws://ip:PORT): connect to one TV at a time, send JSON actions
 * (RemotePlayer builds them), and pass the link's events and the TV's actions to the listeners
 * on the main thread.
 */
public class AirPlayManager implements MessageSender {

    /** The TV app's WebSocket port (assumed: the TV side is not in this tree). */
    public static final int PORT = 21369;
    /**
     * One link for the whole app, shared by every caller.
     */
    private static final AirPlayManager instance = new AirPlayManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so listeners can be added or removed while an event is being delivered.
     */
    private final List<AirPlayDeviceListener> deviceListeners = new CopyOnWriteArrayList<>();
    private final List<AirPlayErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final RemotePlayer remotePlayer = new RemotePlayer(this);
    /**
     * volatile, because send and isConnected read it without the lock.
     */
    private volatile WebSocketClient client;

    public static AirPlayManager getInstance() {
        return instance;
    }

    public RemotePlayer getRemotePlayer() {
        return remotePlayer;
    }

    public void addDeviceListener(AirPlayDeviceListener l) {
        deviceListeners.add(l);
    }

    public void removeDeviceListener(AirPlayDeviceListener l) {
        deviceListeners.remove(l);
    }

    public void addErrorListener(AirPlayErrorListener l) {
        errorListeners.add(l);
    }

    public void removeErrorListener(AirPlayErrorListener l) {
        errorListeners.remove(l);
    }

    public boolean isConnected() {
        return client != null && client.isOpen();
    }

    /** Closes the link to the TV before, then connects to this one. */
    public synchronized void connect(String ip) {
        // The old client is closed and nulled first, so its onClose finds client != itself and
        // stays silent.
        release();
        // An ip that makes no valid URI makes URI.create throw IllegalArgumentException before
        // anything connects.
        client = new WebSocketClient(URI.create("ws://" + ip + ":" + PORT)) {
            @Override
            public void onOpen(final ServerHandshake handshake) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (AirPlayDeviceListener l : deviceListeners) l.onOpen(handshake);
                    }
                });
            }

            @Override
            public void onMessage(final String json) {
                // Parsed on the socket thread. info has no type to parse into, so it holds Gson's
                // generic form: a map, list, number or string.
                final Action action = parse(json);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (AirPlayDeviceListener l : deviceListeners) {
                            l.onAction(action, json);
                            l.onMessage(action, json);
                        }
                    }
                });
            }

            @Override
            public void onClose(final int code, final String reason, final boolean remote) {
                // A link this manager closed itself (release, or connect to another TV) is not reported.
                if (client != this) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The remote player is reset before the listeners hear that the TV dropped
                        // the link.
                        remotePlayer.reset();
                        for (AirPlayDeviceListener l : deviceListeners) l.onClose(code, reason, remote);
                    }
                });
            }

            @Override
            public void onError(final Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike onClose, errors are passed on without checking which client
                        // raised them.
                        for (AirPlayErrorListener l : errorListeners) l.onError(e);
                    }
                });
            }
        };
        // Java-WebSocket connects in the background, and the outcome arrives through onOpen,
        // onError or onClose.
        client.connect();
    }

    private static Action parse(String json) {
        try {
            return new Gson().fromJson(json, Action.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Sends when the link is open; otherwise the message is dropped. */
    @Override
    public void send(String message) {
        // client is read once, so a concurrent release cannot null it between the check and the
        // send.
        WebSocketClient c = client;
        // A null message or a closed link sends nothing and reports nothing.
        if (message != null && c != null && c.isOpen()) {
            c.send(message);
        }
    }

    /**
     * Synchronized with connect, so a release cannot interleave with a new client being set.
     */
    public synchronized void release() {
        if (client != null) {
            // client is nulled right after closing, so the coming onClose does not reach the
            // listeners.
            client.close();
            client = null;
        }
    }
}
