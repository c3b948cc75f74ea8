/*
 * Receives instant-messaging messages through a handler that the constructor registers for
 * FMChannelMessage, and acts only on messages from the conversation whose id is held in
 * conversationId. Matching messages are routed by biz type: the channel type goes to
 * handleChannelMessage, which reacts per action through the presenter or the view listener, and
 * biz type 102 makes the presenter re-apply its push address by car id. The handler reads
 * conversationId on every message, so setConversationId applies from the next message on. The
 * registration stays in place until unregisterHandler is called with the same handler instance.
 */
package com.cyveto.fengmi.live;

import android.text.TextUtils;

import com.veltetia.util.Debug;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.cyveto.fengmi.chat.ChatActionCodes;
import com.cyveto.fengmi.chat.FMChannelMessage;
import com.cyveto.lib.utils.ParseUtils;
import com.google.gson.Gson;

public class ChatMessageManager {

    /**
     * View callback that receives the force-offline notice through showMessage.
     */
    private LiveCallbacks.LiveView listener;

    private LivePresenter  room;

    private String conversationId;// 房间号

    /**
     * Kept so that unregisterHandler passes the very instance that was registered.
     */
    private MessageHandler messageHandler;

    public ChatMessageManager(LiveCallbacks.LiveView listener, LivePresenter room, String conversationId) {
        Debug.debugClass();
        this.listener = listener;
        this.room = room;
        setConversationId(conversationId);

        messageHandler = new MessageHandler();
        AVIMMessageManager.registerMessageHandler(FMChannelMessage.class, messageHandler);
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    void handleChannelMessage(FMChannelMessage message) {
        // Only the room opened, room closed and force offline actions are acted on; any other
        // action is ignored.
        switch (message.getAction()) {
            case ChatActionCodes.ACTION_ROOM_OPENED:
                Debug.anchor("直播开始！");
                break;
            case ChatActionCodes.ACTION_ROOM_CLOSED:
                Debug.anchor("直播结束！");
                // The end notice is applied once: when the room already reports the live as ended,
                // a repeated close changes nothing.
                if (!room.isLiveEnded()) {
                    room.getLoadingDialog().showMessage("直播已结束...");
                    room.onPushStarted();
                }
                break;
            case ChatActionCodes.ACTION_FORCE_OFFLINE:// 频道被立即下线
                Debug.anchor("频道被立即下线！");
                String text = message.getText();
                // The notice text travels in a new Package as error_msg, and the code shown with
                // it is parsed from that package's error_no field.
                com.mineza.fengmi.api.model.Package<?> pkg = new com.mineza.fengmi.api.model.Package<>();
                pkg.error_msg = text;
                int code = ParseUtils.toInt(pkg.error_no);
                listener.showMessage(code, pkg.error_msg);
                break;
            default:
                break;
        }
    }

    public void unregisterHandler() {
        AVIMMessageManager.unregisterMessageHandler(FMChannelMessage.class, messageHandler);
    }

    void logMessage(AVIMMessage message) {
        // Logs the class name and a Gson dump of every incoming message before any filtering,
        // including messages from other conversations.
        Debug.anchor("【收到消息】：" + message.getClass().getSimpleName() + new Gson().toJson(message));
    }

    class MessageHandler extends AVIMMessageHandler {

        MessageHandler() {
            Debug.debugClass();
        }

        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            logMessage(message);

            // Drops messages from other conversations; TextUtils.equals also treats two null ids
            // as equal.
            if( TextUtils.equals(conversation.getConversationId(), conversationId)) {
                // The cast relies on the handler being registered only for FMChannelMessage.
                FMChannelMessage channelMessage = ((FMChannelMessage) message);
                int bizType = channelMessage.getBizType();
                if(bizType == ChatActionCodes.TYPE_CHANNEL) {
                    handleChannelMessage(channelMessage);
                }
                // 响应推送改变流地址
                else if(bizType == 102) {
                    // Re-applies the push address using the car id of the presenter's current push
                    // URL.
                    String carid = room.getPushUrl().carid;
                    room.onPushUrl(carid);
                }
            }
        }
    }
}
