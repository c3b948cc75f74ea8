/*
 * Presents one IM conversation as a scrolling chat list. The constructor looks up the conversation
 * for the current client and registers a listener. loadInitialHistory fills the shared messages
 * list and appends a welcome line, and loadOlderMessages prepends earlier pages, using
 * oldestMessage as a cursor. createTextMessage adds outgoing lines to the list before sendMessage
 * delivers them. The view must be attached before any callback runs, setConversationInfo should
 * precede loadInitialHistory so the welcome text has a title, and stopListening removes the
 * listener.
 */
package com.cyveto.fengmi.chat;

import android.text.TextUtils;

import com.veltetia.util.Debug;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.cyveto.fengmi.CurrentUserHolder;
import com.cyveto.lib.utils.ParseUtils;
import com.mineza.fengmi.api.model.User;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天控制器
 */
public class ChatPresenterImpl implements ChatContract.ChatPresenter {

    /**
     * Older pages hold 20 messages, while the first load asks for 60.
     */
    private static final int PAGE_SIZE = 20;

    private ChatContract.ChatView view;
    private AVIMConversation conversation;
    /**
     * Paging cursor: the first entry of each fetched page, which the code treats as the oldest;
     * while it is null, loadOlderMessages ends at once.
     */
    private AVIMMessage oldestMessage;

    private String title;
    private int unreadCount;
    /**
     * The same list instance is handed to the view, so additions here followed by showMessages
     * refresh what is displayed.
     */
    private List<AVIMMessage> messages = new ArrayList<>();
    private ChatMessageListener messageListener = new ChatMessageListener();

    public ChatPresenterImpl(ChatContract.ChatView view, String conversationId) {
        Debug.debugClass();
        // Any failure while resolving the client or conversation is only logged, which leaves
        // conversation null.
        try {
            this.view = view;
            String clientId = CurrentUserHolder.getClientId();
            conversation = AVIMClient.getInstance(clientId).getConversation(conversationId);
            AVIMMessageManager.registerMessageHandler(FMChannelMessage.class, messageListener);
        } catch (Throwable e) {
            Debug.error(e.getMessage());
        }
    }

    @Override
    public void attachView(ChatContract.ChatView view) {
        this.view = view;
        view.showMessages(messages);

    }

    @Override
    public AVIMConversation getConversation() {
        return conversation;
    }

    @Override
    public void joinConversation(final String conversationId) {
        // On success the join is reported to ChatManager and a join notice carrying the current
        // user is sent into the conversation; an error is only logged.
        conversation.join(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    Debug.anchor("已加入会话：" + conversationId);
                    ChatManager.onConversationJoined();
                    User user = CurrentUserHolder.getUser();
                    ChannelNotices.sendJoinNotice(conversation, user);
                } else {
                    Debug.error("加入会话错误：" + conversationId + ", " + e);
                }
            }
        });
    }

    @Override
    public void leaveConversation(String conversationId) {
        User host = CurrentUserHolder.getUser();
        // The leave notice goes out before quit is requested, while the user still belongs to the
        // conversation.
        ChannelNotices.sendLeaveNotice(conversation, host);
        conversation.quit(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    Debug.anchor("【退出会话】" + conversation.getConversationId());
                } else {
                    Debug.error("【退出会话】错误：" + e);
                }
            }
        });
    }

    @Override
    @Deprecated
    public void updateUser(User user) {

    }

    @Override
    public void setConversationInfo(String title, String unreadCount) {
        this.title = title;
        this.unreadCount = ParseUtils.toInt(unreadCount);
    }

    @Override
    public void loadInitialHistory(String conversationId) {
        Debug.anchor("【初次加载会话历史消息】");
        conversation.queryMessages(60, historyCallback);
    }

    /**
     * A successful non-empty page replaces the list with its filtered copy, and an empty page
     * keeps the existing list. The welcome line is then appended last, so it sits at the bottom.
     * On error nothing is shown and no welcome line is added.
     */
    AVIMMessagesQueryCallback historyCallback = new AVIMMessagesQueryCallback() {
        @Override
        public void done(List<AVIMMessage> list, AVIMException e) {
            if (e == null) {
                Debug.anchor("【会话历史】：获取成功");
                if (list != null && list.size() > 0) {
                    oldestMessage = list.get(0);
                    messages = filterMessages(list);
                }
                messages.add(createWelcomeMessage());
                view.showMessages(messages);
                view.scrollToBottom();
            } else {
                Debug.error("【会话历史】：获取失败" + e);
            }
        }
    };

    /**
     * Removes, in place, the text messages that isChatMessage rejects and returns the same list;
     * other message types are kept and logged.
     */
    List<AVIMMessage> filterMessages(List<AVIMMessage> messages) {
        for (int i = 0; i < messages.size(); i++) {
            AVIMMessage message = messages.get(i);
            if (message instanceof FMTextMessage) {
                // 过滤
                boolean ok = isChatMessage((FMTextMessage) message);
                if (!ok) {
                    if (messages.remove(message)) {
                        // Stepping back revisits the index the next element shifted into: in
                        // [A(101), B(200), C(101)], B is removed at index 1 and C is then checked
                        // at index 1.
                        i--;
                    }
                }
            } else {
                // 开发待定
                Debug.error("开发待定：" + message.getClass().getSimpleName());
            }
        }
        return messages;
    }

    @Override
    public void loadOlderMessages(AVIMMessage latestMessage) {
        if (oldestMessage == null) {
            view.finishLoadingHistory();
        } else {
            conversation.queryMessages(
                    oldestMessage.getMessageId(),
                    oldestMessage.getTimestamp(),
                    PAGE_SIZE,
                    new AVIMMessagesQueryCallback() {
                        @Override
                        public void done(List<AVIMMessage> list, AVIMException e) {
                            // The loading indicator is stopped first, whatever the outcome.
                            view.finishLoadingHistory();
                            if (e == null) {
                                Debug.anchor("【会话历史】：获取成功");
                                if (list != null && list.size() > 0) {
                                    oldestMessage = list.get(0);
                                    List<AVIMMessage> olderMessages = filterMessages(list);
                                    messages.addAll(0, olderMessages);
                                    view.showMessages(messages);
                                    // Scrolling to the last prepended item keeps the former top
                                    // message just below it: 20 fetched with 5 filtered out leaves
                                    // 15 prepended and a scroll to position 14. An empty page
                                    // leaves the cursor unchanged.
                                    view.scrollToPosition(olderMessages.size() - 1);
                                }
                            } else {
                                Debug.error("【会话历史】：获取失败" + e);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void sendMessage(final FMTextMessage message) {
        String log = new Gson().toJson(message);
        Debug.anchor("【发送消息】" + log);
        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    Debug.anchor("【消息发送成功】：");
                } else {
                    Debug.error("【消息发送失败】：" + "\n" + e);
                }
                // Called on success and on failure so the view can redraw the line's status.
                view.refreshSendState();
            }
        });
    }

    @Override
    public FMTextMessage createTextMessage(CharSequence input) {
        User user = CurrentUserHolder.getUser();
        FMTextMessage message = new FMTextMessage();
        message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending);
        message.setText(input.toString());
        message.setUid(user.uid);
        message.setUsername(user.nickname);
        message.setAvatar(user.avatar);
        message.setTour(FMTextMessage.TOUR_DISABLED);
        messages.add(message);
        view.refreshSendState();
        view.scrollToBottom();
        return message;
    }

    /**
     * Only bizType 101 counts as chat: default FMTextMessage lines pass, while channel (200),
     * system (400) and welcome (-1) messages do not.
     */
    public static boolean isChatMessage(FMTextMessage message) {
        return message.getBizType() == ChatActionCodes.ACTION_LIVE_START;
    }

    @Override
    public void stopListening() {
        Debug.anchor("【停止接收聊天消息】，会话：" + conversation.getConversationId());
        AVIMMessageManager.unregisterMessageHandler(FMChannelMessage.class, messageListener);
    }

    private class ChatMessageListener extends AVIMMessageHandler {

        ChatMessageListener() {
            Debug.debugClass();
        }

        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            String log = new Gson().toJson(message);
            Debug.anchor("【收到消息】：" + message.getClass().getSimpleName() + log);
            String messageId = conversation.getConversationId();
            String mConversationId = getConversation().getConversationId();
            // Messages from other conversations, or delivered to another client open in this
            // process (a copy of this user's own line sent to a viewer), are only logged.
            boolean ok = TextUtils.equals(messageId, mConversationId) && TextUtils.equals(client.getClientId(), CurrentUserHolder.getClientId());
            if (ok) {
                // A matching chat line resets the unread counter only when the list is already at
                // the bottom, then is appended and the view refreshed.
                if (message instanceof FMTextMessage) {
                    FMTextMessage fMTextMessage = (FMTextMessage) message;
                    if (isChatMessage(fMTextMessage)) {
                        if (view.isListAtBottom()) {
                            ChatManager.getCounter().reset();
                        }
                        messages.add(fMTextMessage);
                        view.showMessages(messages);
                        view.notifyItemInserted(0);
                    }
                } else {
                    Debug.error();
                }
            } else {
                Debug.anchor("【收到消息】：非当前对话消息。" + "当前对话：" + mConversationId + ", 新消息会话：" + messageId);
            }

        }
    }

    /**
     * Built locally and never sent; bizType -1 keeps isChatMessage false, and a null title is
     * formatted as "null".
     */
    private AVIMMessage createWelcomeMessage() {
        FMTextMessage message = new FMTextMessage();
        message.setBizType(-1);
        message.setText(String.format("欢迎来到%s！严禁传播不良信息，一经发现，官方将严肃处理", title));
        return message;
    }
}
