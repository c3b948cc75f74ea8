/*
 * Separates the chat screen from its presenter: the view displays and scrolls the message list,
 * while the presenter loads history, sends messages and tracks membership. In ChatPresenterImpl,
 * attachView immediately shows the held list, refreshSendState follows every send attempt, and
 * isListAtBottom decides whether the unread counter is reset.
 */
package com.cyveto.fengmi.chat;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.cyveto.fengmi.Presenter;
import com.cyveto.fengmi.PresenterView;
import com.mineza.fengmi.api.model.User;

import java.util.List;

/**
 *
 * 分离View
 */
public class ChatContract {

    public interface ChatPresenter extends Presenter {

        /**
         * ChatPresenterImpl pages backward from the oldest message it has loaded, not from this
         * argument.
         */
        void loadOlderMessages(AVIMMessage latestMessage);

        void loadInitialHistory(String conversationId);

        FMTextMessage createTextMessage(CharSequence message);

        void sendMessage(FMTextMessage message);

        void joinConversation(String conversationId);

        void updateUser(User user);

        void setConversationInfo(String title, String unreadCount);

        void attachView(ChatView view);

        void leaveConversation(String conversationId);

        void stopListening();

        AVIMConversation getConversation();
    }

    public interface ChatView extends PresenterView<ChatPresenter> {

        void showMessages(List<AVIMMessage> messages);

        void scrollToBottom();

        void finishLoadingHistory();

        void refreshSendState();

        void notifyItemInserted(int position);

        void scrollToPosition(int position);

        boolean isListAtBottom();

        void setMessageInterceptor(MessageInterceptor interceptor);

        boolean isInputEnabled();
    }

    public interface MessageInterceptor {
        void newMessage(int count);
    }

}
