/*
 * Carries call commands between users as JSON text messages over the AVIM client, and keeps the
 * flag that tells whether a call is under way. The single instance registers one handler for typed
 * messages when it is first built. sendCommand wraps the sender and the command in a JSON object
 * with the keys "user" and "command" and sends one copy to each recipient. The handler passes on
 * only text messages that reach the signed-in user's own client in that user's own prefixed
 * conversation, and only when the embedded sender matches the message's real sender. It then hands
 * the decoded pair to every registered listener.
 */
package com.mineza.lib.webcom;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide video-call signalling manager. Commands travel over IM: a command for user X is a
 * text message in the conversation "webcom-X" (X's IM client, whose id is the uid, is made a
 * member), and the signed-in user's client hands the commands it receives to the listeners.
 */
public class WebcomManager {
    /**
     * sendCommand and the handler both build conversation ids as this prefix plus a uid, so the
     * two sides must agree on it.
     */
    private static final String CONVERSATION_PREFIX = "webcom-";

    private static WebcomManager instance;

    /**
     * Copy-on-write means the dispatch loop in the handler walks a snapshot. A listener that adds
     * or removes listeners inside onCommand does not disturb the loop in progress.
     */
    private final List<WebcomCommandListener> listeners = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    /** On while a call screen has audio: that is, while the user is in a call. */
    private boolean audioEnabled;

    /**
     * Lazy creation under the class lock yields one instance. The constructor therefore registers
     * the message handler only once, and receiving commands starts with the first getInstance
     * call.
     */
    public static synchronized WebcomManager getInstance() {
        if (instance == null) {
            instance = new WebcomManager();
        }
        return instance;
    }

    private WebcomManager() {
        // The handler is registered for every typed message, not just text. The checks in
        // onMessage narrow this down to command messages.
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, new CommandHandler());
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public boolean isInCall() {
        return audioEnabled;
    }

    /**
     * The contains check keeps a listener from being stored twice, which would make it hear each
     * command twice.
     */
    public void addCommandListener(WebcomCommandListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCommandListener(WebcomCommandListener listener) {
        listeners.remove(listener);
    }

    /** Sends the command from me to each id; the callback hears the ids once all are sent. */
    public void sendCommand(final List<String> ids, WebcomUser me, WebcomCommand command, final UserListCallback callback) {
        // Ids whose send succeeded. onUsersChanged fires only when this list reaches the size of
        // ids.
        final List<String> sent = new ArrayList<>();
        // The loop walks a copy, so the caller changing ids during the loop does not break it. The
        // callbacks, however, compare against the live ids list.
        for (final String id : new ArrayList<>(ids)) {
            // The caller's object is changed on each pass. toJsonTree at the next lines captures
            // the value at once, so each message carries its own target. After the method returns,
            // me.targetId holds the last id.
            me.targetId = id;
            JsonObject body = new JsonObject();
            body.add("user", gson.toJsonTree(me));
            body.add("command", gson.toJsonTree(command));
            AVIMTextMessage message = new AVIMTextMessage();
            message.setText(body.toString());
            // Makes the recipient's client a member of its own conversation before the message
            // goes out. With a null callback, the join's result is not waited for.
            AVIMClient.getInstance(id).getConversation(CONVERSATION_PREFIX + id).join(null);
            AVIMConversation conversation = AVIMClient.getInstance(me.id).getConversation(CONVERSATION_PREFIX + id);
            conversation.sendMessage(message, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    // Each failure reports the whole id list, so onUsersError can fire once per
                    // failed send. After any failure, sent never reaches ids.size(). For example,
                    // with three ids where the second fails, the caller hears one error and never
                    // hears onUsersChanged. An empty ids list produces no callback at all.
                    if (e != null && callback != null) {
                        ErrorMessage2 error = new ErrorMessage2();
                        error.message = e.getMessage();
                        error.cause = e;
                        callback.onUsersError(ids, error);
                    } else if (sent.add(id) && sent.size() == ids.size() && callback != null) {
                        callback.onUsersChanged(sent);
                    }
                }
            });
        }
    }

    private class CommandHandler extends AVIMMessageHandler {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            UserBean me = AccountManager.getInstance().getUser();
            // Drops a message when it is not plain text, when no one is signed in, when it arrived
            // on a client other than the signed-in uid's, or when it came through a conversation
            // other than that user's own.
            if (!(message instanceof AVIMTextMessage) || me == null || client == null
                    || !client.getClientId().equals(me.uid)
                    || !(CONVERSATION_PREFIX + me.uid).equals(conversation.getConversationId())) {
                return;
            }
            JsonObject body = gson.fromJson(((AVIMTextMessage) message).getText(), JsonObject.class);
            WebcomUser user = gson.fromJson(body.get("user"), WebcomUser.class);
            // The command is passed on only when the user id inside the JSON equals the id the IM
            // layer reports as the sender.
            if (user == null || user.id == null || !user.id.equals(message.getFrom())) {
                return;
            }
            WebcomCommand command = gson.fromJson(body.get("command"), WebcomCommand.class);
            for (WebcomCommandListener listener : listeners) {
                listener.onCommand(user, command);
            }
        }
    }
}
