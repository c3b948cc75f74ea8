/*
 * Routes channel business IM messages to the carousel page. A ChannelMessageListener registered
 * for FMChannelMessage drops messages from other conversations and passes the rest to
 * dispatchMessage, which branches on bizType and, for channel messages, on action. The branches
 * change the Channel held by the DetailPresenter (livestatus, onlinenum) and drive the page's
 * playback, live mark and finished views. setChannelProvider must be called before messages
 * arrive, and unregisterHandler should come before release, since dispatching dereferences both
 * fields that release nulls.
 */
package com.cyveto.fengmi.carousel;

import android.app.Activity;
import android.text.TextUtils;

import com.veltetia.util.Debug;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.cyveto.fengmi._playerui.LiveMarkView;
import com.cyveto.fengmi.chat.ChannelNotices;
import com.cyveto.fengmi.chat.ChatActionCodes;
import com.cyveto.fengmi.chat.FMChannelMessage;
import com.cyveto.fengmi.chat.FMTextMessage;
import com.cyveto.fengmi.view.dialog.PunishDialog;
import com.cyveto.lib.utils.ParseUtils;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.User;
import com.google.gson.Gson;

/**
 * 轮播页面-频道集成IM
 */
public class CarouselChannelController {

    private CarouselViewer carouselPage;
    private CarouselContract.DetailPresenter channelProvider;
    /**
     * One instance is kept so that unregisterHandler passes the same handler object that
     * registerHandler registered.
     */
    private ChannelMessageListener messageListener;
    /**
     * Compared against each incoming message's conversation; changing it through setConversationId
     * makes the already registered listener follow the new conversation.
     */
    private String conversationId;

    public CarouselChannelController(CarouselViewer carouselPage, String conversationId) {
        Debug.debugClass();
        this.carouselPage = carouselPage;
        setConversationId(conversationId);
        messageListener = new ChannelMessageListener();
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setChannelProvider(CarouselContract.DetailPresenter channelProvider) {
        this.channelProvider = channelProvider;
    }

    void registerHandler() {
        AVIMMessageManager.registerMessageHandler(FMChannelMessage.class, messageListener);
    }

    void unregisterHandler() {
        AVIMMessageManager.unregisterMessageHandler(FMChannelMessage.class, messageListener);
    }

    /**
     * The cast relies on the handler being registered only for FMChannelMessage. bizType 200 goes
     * to the action switch, 102 reloads the online list for the current channel id, 101 advances
     * the carousel, and any other value is ignored.
     */
    void dispatchMessage(AVIMMessage message) {
        FMChannelMessage channelMessage = (FMChannelMessage) message;
        int bizType = channelMessage.getBizType();
        switch (bizType) {
            case ChatActionCodes.TYPE_CHANNEL:
                handleChannelMessage((FMChannelMessage) message, carouselPage.getPlaybackView());
                break;
            case ChatActionCodes.ACTION_LIVE_END:
                Channel channel = channelProvider.getChannel();
                channelProvider.loadOnlineList(channel.id);
                break;
            case ChatActionCodes.ACTION_LIVE_START:
                carouselPage.playNext();
                break;
        }
    }

    /**
     * The opened and closed cases expect the page to return a current detail view.
     */
    void handleChannelMessage(FMChannelMessage message, CarouselContract.PlaybackView playbackView) {
        LiveMarkView liveMarkView = carouselPage.getCurrentDetailView();
        Channel channel = channelProvider.getChannel();
        int action = message.getAction();
        switch (action) {
            case ChatActionCodes.ACTION_ROOM_OPENED:
                Debug.anchor("直播开始！");
                carouselPage.showScreen();
                if (carouselPage != null) {
                    carouselPage.hideLiveFinished();
                }
                // livestatus is kept as the string "1" or "0" and written into the shared Channel
                // before it is handed to the playback view.
                channel.livestatus = "1";
                if (playbackView != null) {
                    playbackView.setChannel(channel);
                }
                liveMarkView.showLiveMark();
                break;
            case ChatActionCodes.ACTION_ROOM_CLOSED:
                Debug.anchor("直播结束！");
                channel.livestatus = "0";
                if (playbackView != null) {
                    playbackView.clearPlayer();
                }
                liveMarkView.hideLiveMark();
                // Example: a hasvideo of 0 or below makes lacksVideo true, so the finished screen
                // is shown, but only when the channel carries a user; a hasvideo of 1 skips it.
                if (message.lacksVideo()) {
                    User user = channel.user;
                    boolean useable = user != null;
                    if (useable) {
                        carouselPage.showLiveFinished(user, channel.id);
                    }
                }
                break;
            case ChatActionCodes.ACTION_PLAYLIST_UPDATED:
                Debug.anchor("更新了节目单！");
                String carId = message.getCarId();
                if (playbackView != null) {
                    playbackView.setChannel(channel);
                }
                break;
            case ChatActionCodes.ACTION_FORCE_OFFLINE:
                Debug.anchor("频道被立即下线！");
                Activity context = carouselPage.getActivity();
                new PunishDialog(context).setType(PunishDialog.TYPE_OFFLINE);
                break;
        }
    }

    /**
     * Adjusts the shared channel's onlinenum string on join or leave notices and pushes the result
     * to the player view; other actions change nothing.
     */
    void updateOnlineCount(FMTextMessage message) {
        Channel channel = channelProvider.getChannel();
        int action = message.getAction();
        if (ChannelNotices.isJoinType(action)) {
            int onlineNumber = ParseUtils.toInt(channel.onlinenum);
            // A join first lifts a count below 1 up to 1, so the smallest result is 2: "0" becomes
            // 2 and "5" becomes 6.
            if (onlineNumber < 1) {
                onlineNumber = 1;
            }
            onlineNumber = onlineNumber + 1;
            channel.onlinenum = String.valueOf(onlineNumber);
            carouselPage.getPlayerView().setOnlineNum(onlineNumber);
        } else if (ChannelNotices.isLeaveType(action)) {
            int onlineNumber = ParseUtils.toInt(channel.onlinenum) - 1;
            // A leave never goes below 1: "1" becomes 0 and is clamped back to 1, while "4"
            // becomes 3.
            if (onlineNumber < 1) {
                onlineNumber = 1;
            }
            channel.onlinenum = String.valueOf(onlineNumber);
            carouselPage.getPlayerView().setOnlineNum(onlineNumber);
        }
    }

    public void release() {
        carouselPage = null;
        channelProvider = null;
    }

    void logMessage(AVIMMessage message) {
        String log = new Gson().toJson(message);
        Debug.anchor("【收到消息】：" + message.getClass().getSimpleName() + log);
    }

    class ChannelMessageListener extends AVIMMessageHandler {

        ChannelMessageListener() {
            Debug.debugClass();
        }

        /**
         * Every message is logged first; TextUtils.equals treats two null ids as equal, and only a
         * matching conversation reaches dispatchMessage.
         */
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            logMessage(message);
            String mConversationId = conversation.getConversationId();
            boolean ok = TextUtils.equals(mConversationId, conversationId);
            if (ok) {
                dispatchMessage(message);
            } else {
                Debug.anchor("【收到消息】：非当前会话消息。当前会话：" + conversationId + ", 新消息会话：" + mConversationId);
            }
        }
    }

}
