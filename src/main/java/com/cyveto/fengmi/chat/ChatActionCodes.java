/*
 * Integer codes compared against a message's type and action attributes. TYPE_ and ACTION_LIVE_
 * codes are matched against bizType, and the opened, closed, playlist and offline codes against
 * action, so shared values such as 101 and 102 do not collide.
 */
package com.cyveto.fengmi.chat;

/**
 * IM消息类型
 *
 */
public class ChatActionCodes {
    /**
     * 业务消息
     */
    public static final int TYPE_CHANNEL = 200;
    public static final int TYPE_SYSTEM = 400;
    /**
     * 进入直播间
     */
    public static final int ACTION_ENTER_ROOM = 1;
    /**
     * 离开直播间
     */
    public static final int ACTION_LEAVE_ROOM = 2;
    /**
     * 直播开始
     */
    public static final int ACTION_ROOM_OPENED = 101;
    /**
     * 直播结束
     */
    public static final int ACTION_ROOM_CLOSED = 102;
    /**
     * 播放列表更新
     */
    public static final int ACTION_PLAYLIST_UPDATED = 201;

    /**
     * 轮播直播
     */
    public static final int ACTION_LIVE_START = 101;
    public static final int ACTION_LIVE_END = 102;
    /**
     * 频道被封
     */
    public static final int ACTION_FORCE_OFFLINE = 300;
}
