// Stand-in for LeanCloud IM's AVIMMessageManager (avoscloud-sdk, not served): the process-wide
// message handlers, and the type number -> class table a receiver builds its copy of a message with
// (type -1 is AVIMTextMessage until a class of that type is registered).
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVIMMessageManager {
    private static final Map<Class<?>, List<AVIMMessageHandler>> handlers = new LinkedHashMap<>();
    private static final Map<Integer, Class<? extends AVIMTypedMessage>> types = new HashMap<>();

    static {
        types.put(-1, AVIMTextMessage.class);
    }

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> clazz, AVIMMessageHandler handler) {
        List<AVIMMessageHandler> list = handlers.get(clazz);
        if (list == null) {
            handlers.put(clazz, list = new ArrayList<>());
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public static synchronized void unregisterMessageHandler(Class<? extends AVIMMessage> clazz, AVIMMessageHandler handler) {
        List<AVIMMessageHandler> list = handlers.get(clazz);
        if (list != null) {
            list.remove(handler);
        }
    }

    public static synchronized void registerAVIMMessageType(Class<? extends AVIMTypedMessage> clazz) {
        types.put(clazz.getAnnotation(AVIMMessageType.class).type(), clazz);
    }

    /** The receiver's copy of a sent message, of the class registered for its type. */
    static synchronized AVIMMessage copyForReceiver(AVIMMessage message) {
        Class<? extends AVIMMessage> clazz = message.getClass();
        if (message instanceof AVIMTypedMessage && types.containsKey(((AVIMTypedMessage) message).getMessageType())) {
            clazz = types.get(((AVIMTypedMessage) message).getMessageType());
        }
        try {
            AVIMMessage copy = clazz.getDeclaredConstructor().newInstance();
            copy.copyFrom(message);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Hands a received message to every handler registered for its class or a superclass. */
    static void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        List<AVIMMessageHandler> targets = new ArrayList<>();
        synchronized (AVIMMessageManager.class) {
            for (Map.Entry<Class<?>, List<AVIMMessageHandler>> e : handlers.entrySet()) {
                if (e.getKey().isInstance(message)) {
                    targets.addAll(e.getValue());
                }
            }
        }
        for (AVIMMessageHandler handler : targets) {
            handler.onMessage(message, conversation, client);
        }
    }
}
