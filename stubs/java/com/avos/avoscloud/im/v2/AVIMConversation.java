// Stand-in for LeanCloud IM's AVIMConversation (avoscloud-sdk, not served): members and history of
// each conversation are kept in this process; a sent message goes to the history (unless transient)
// and to every other open member client, through the AVIMMessageManager handlers.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the service, members and history sit in static maps of this process, keyed by
 * conversation id and shared by every client's object for that id; no callback ever carries an
 * error.
 */
public class AVIMConversation {
    private static final Map<String, Set<String>> members = new HashMap<>();
    private static final Map<String, List<AVIMMessage>> histories = new HashMap<>();
    private static long lastTimestamp;
    private static int lastId;

    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void join(AVIMConversationCallback callback) {
        synchronized (AVIMConversation.class) {
            members().add(client.getClientId());
        }
        done(callback);
    }

    public void quit(AVIMConversationCallback callback) {
        synchronized (AVIMConversation.class) {
            members().remove(client.getClientId());
        }
        done(callback);
    }

    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        sendMessage(message, null, callback);
    }

    public void sendMessage(final AVIMMessage message, AVIMMessageOption option, final AVIMConversationCallback callback) {
        List<AVIMClient> receivers = new ArrayList<>();
        synchronized (AVIMConversation.class) {
            // The sender's clock stamps the message, raised where needed to stay above the last
            // stamp (two sends at 1000 ms get 1000 and 1001), while the service stamps with its
            // own time.
            lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
            message.messageId = "msg" + (++lastId);
            message.timestamp = lastTimestamp;
            message.from = client.getClientId();
            message.conversationId = conversationId;
            if (option == null || !option.isTransient()) {
                history().add(message);
            }
            // Members whose client is closed now never get it pushed, where the service keeps it
            // for them.
            for (String member : members()) {
                AVIMClient receiver = AVIMClient.find(member);
                if (receiver != null && receiver != client && receiver.isOpened()) {
                    receivers.add(receiver);
                }
            }
        }
        for (final AVIMClient receiver : receivers) {
            final AVIMMessage copy = AVIMMessageManager.copyForReceiver(message);
            AVIMClient.post(new Runnable() {
                @Override
                public void run() {
                    AVIMMessageManager.dispatch(copy, receiver.getConversation(conversationId), receiver);
                }
            });
        }
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
                if (callback != null) {
                    callback.done(null);
                }
            }
        });
    }

    /** The latest limit messages, oldest first. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        synchronized (AVIMConversation.class) {
            query(history().size(), limit, callback);
        }
    }

    /** The limit messages before the given one, oldest first. */
    public void queryMessages(String messageId, long timestamp, int limit, AVIMMessagesQueryCallback callback) {
        synchronized (AVIMConversation.class) {
            List<AVIMMessage> history = history();
            int end = 0;
            while (end < history.size() && history.get(end).timestamp < timestamp
                    && !history.get(end).messageId.equals(messageId)) {
                end++;
            }
            query(end, limit, callback);
        }
    }

    private void query(int end, int limit, final AVIMMessagesQueryCallback callback) {
        final List<AVIMMessage> page = new ArrayList<>();
        for (AVIMMessage message : history().subList(Math.max(0, end - limit), end)) {
            page.add(AVIMMessageManager.copyForReceiver(message));
        }
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                callback.done(page, null);
            }
        });
    }

    private Set<String> members() {
        Set<String> set = members.get(conversationId);
        if (set == null) {
            members.put(conversationId, set = new LinkedHashSet<>());
        }
        return set;
    }

    private List<AVIMMessage> history() {
        List<AVIMMessage> list = histories.get(conversationId);
        if (list == null) {
            histories.put(conversationId, list = new ArrayList<>());
        }
        return list;
    }

    private void done(final AVIMConversationCallback callback) {
        if (callback != null) {
            AVIMClient.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(null);
                }
            });
        }
    }
}
