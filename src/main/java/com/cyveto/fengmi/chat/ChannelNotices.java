package com.cyveto.fengmi.chat;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessageOption;
import com.mineza.fengmi.api.model.User;

/**
 * 频道通知：进入/离开聊天室 (bizType 102, action 1/2)
 */
public class ChannelNotices {

    public static final int TYPE_NOTICE = 102;

    public static void sendJoinNotice(AVIMConversation conversation, User user) {
        sendNotice(conversation, user, ChatActionCodes.ACTION_ENTER_ROOM);
    }

    public static void sendLeaveNotice(AVIMConversation conversation, User user) {
        sendNotice(conversation, user, ChatActionCodes.ACTION_LEAVE_ROOM);
    }

    public static boolean isJoinType(int action) {
        return action == ChatActionCodes.ACTION_ENTER_ROOM;
    }

    public static boolean isLeaveType(int action) {
        return action == ChatActionCodes.ACTION_LEAVE_ROOM;
    }

    /**
     * 暂态消息：只通知在线成员，不进历史
     */
    private static void sendNotice(AVIMConversation conversation, User user, int action) {
        if (conversation == null || user == null) {
            return;
        }
        FMTextMessage message = new FMTextMessage();
        message.setBizType(TYPE_NOTICE);
        message.setAction(action);
        message.setUid(user.uid);
        message.setUsername(user.nickname);
        message.setAvatar(user.avatar);
        message.setTour(FMTextMessage.TOUR_DISABLED);
        AVIMMessageOption option = new AVIMMessageOption();
        option.setTransient(true);
        conversation.sendMessage(message, option, null);
    }
}
