package com.cyveto.fengmi.chat;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.cyveto.fengmi.CurrentUserHolder;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;

/**
 * 当前用户自己频道的会话：离开别的频道后回到自己的会话并继续计数
 */
public class ChatClient {

    public static boolean isCurrentConversation(String conversationId) {
        UserBean user = AccountManager.getInstance().getUser();
        return user != null && !TextUtils.isEmpty(user.chatid) && TextUtils.equals(user.chatid, conversationId);
    }

    public static void startReceivingChat() {
        ChatManager.startReceivingChat();
    }

    public static void joinChannelConversation() {
        UserBean user = AccountManager.getInstance().getUser();
        String clientId = CurrentUserHolder.getClientId();
        if (user != null && !TextUtils.isEmpty(user.chatid) && clientId != null) {
            AVIMClient.getInstance(clientId).getConversation(user.chatid).join(null);
        }
    }
}
