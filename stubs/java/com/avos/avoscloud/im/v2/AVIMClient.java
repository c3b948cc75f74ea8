// Stand-in for LeanCloud IM's AVIMClient (avoscloud-sdk, not served): one client per client id in
// this process; asked for with another tag than its own, a client id gives another device's client.
// An open client receives the messages sent to the conversations it joined; callbacks and handlers
// run on the main looper. Opening a client while another client of its id is open signs that one out
// elsewhere: it closes and AVIMClientEventHandler.onClientOffline hears the service's code 4111.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

public class AVIMClient {
    private static final Map<String, AVIMClient> clients = new HashMap<>();
    /** client id → its client that is open now. */
    private static final Map<String, AVIMClient> sessions = new HashMap<>();
    private static AVIMClientEventHandler eventHandler;

    private final String clientId;
    private String tag;
    private volatile boolean opened;
    private final Map<String, AVIMConversation> conversations = new HashMap<>();

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        return getInstance(clientId, null);
    }

    public static synchronized AVIMClient getInstance(String clientId, String tag) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            clients.put(clientId, client = new AVIMClient(clientId));
        } else if (tag != null && client.tag != null && !tag.equals(client.tag)) {
            client = new AVIMClient(clientId);
        }
        if (tag != null) {
            client.tag = tag;
        }
        return client;
    }

    static synchronized AVIMClient find(String clientId) {
        return clients.get(clientId);
    }

    public static void setOfflineMessagePush(boolean enabled) {
    }

    public static void setAutoOpen(boolean autoOpen) {
    }

    public static void setClientEventHandler(AVIMClientEventHandler handler) {
        eventHandler = handler;
    }

    public String getClientId() {
        return clientId;
    }

    boolean isOpened() {
        return opened;
    }

    public void open(AVIMClientCallback callback) {
        open(null, callback);
    }

    public void open(AVIMClientOpenOption option, final AVIMClientCallback callback) {
        AVIMClient earlier;
        synchronized (AVIMClient.class) {
            earlier = sessions.put(clientId, this);
        }
        if (earlier != null && earlier != this && earlier.opened) {
            earlier.goOffline(4111);
        }
        opened = true;
        done(callback);
    }

    public void close(AVIMClientCallback callback) {
        synchronized (AVIMClient.class) {
            sessions.remove(clientId, this);
        }
        opened = false;
        done(callback);
    }

    public synchronized AVIMConversation getConversation(String conversationId) {
        AVIMConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversations.put(conversationId, conversation = new AVIMConversation(this, conversationId));
        }
        return conversation;
    }

    /** Signed out by another login of the same id: the client closes and the event handler hears it. */
    private void goOffline(final int code) {
        opened = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onClientOffline(AVIMClient.this, code);
                }
            }
        });
    }

    private void done(final AVIMClientCallback callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.done(AVIMClient.this, null);
                }
            });
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
