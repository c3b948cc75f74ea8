package com.cyveto.fengmi.chat;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;

/**
 * 聊天管理：不在聊天界面时接收聊天消息并计数(未读角标)
 */
public class ChatManager {

    private static final Counter counter = new Counter();
    private static final ChatManager instance = new ChatManager();
    private boolean foreground;

    private static final AVIMMessageHandler receiver = new AVIMMessageHandler() {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            if (message instanceof FMTextMessage && ChatPresenterImpl.isChatMessage((FMTextMessage) message)) {
                counter.unreadCount++;
            }
        }
    };

    public static ChatManager getInstance() {
        return instance;
    }

    /**
     * 聊天界面在前台
     */
    public void enterForeground() {
        foreground = true;
    }

    public void enterBackground() {
        foreground = false;
    }

    public static Counter getCounter() {
        return counter;
    }

    /**
     * 离开聊天界面后开始接收(计数)
     */
    public static void startReceivingChat() {
        AVIMMessageManager.registerMessageHandler(FMChannelMessage.class, receiver);
    }

    /**
     * 进入聊天界面后停止接收，消息由界面显示
     */
    public static void stopReceivingChat() {
        AVIMMessageManager.unregisterMessageHandler(FMChannelMessage.class, receiver);
    }

    /**
     * 已加入会话：此后的消息在会话里显示，未读清零
     */
    public static void onConversationJoined() {
        counter.reset();
    }

    /**
     * 未读消息计数
     */
    public static class Counter {
        private int unreadCount;

        public int getUnreadCount() {
            return unreadCount;
        }

        public void reset() {
            unreadCount = 0;
        }

        public int getMessageCount() {
            return unreadCount;
        }

        /**
         * 界面拦截到一条新消息(不在频道页)：计入未读并返回未读数
         */
        public int countNew() {
            return ++unreadCount;
        }

        /**
         * 新消息已在界面显示，未读清零
         */
        public void hasNewMessages() {
            reset();
        }

        /**
         * 通知已查看(通知数由推送角标记录，聊天未读不变)
         */
        public void hasNotifications() {
        }
    }
}
