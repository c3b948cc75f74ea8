package com.mineza.lib.webcom;

/**
 * Description: <RTC用户事件监听器><br>
 */
public interface UserEventListener {

    /**
     * 加入会议用户回调
     *
     * @param userId 用户id
     */
    void onUserJoined(String userId);

    /**
     * 离开会议用户回调
     *
     * @param userId 用户id
     */
    void onUserLeft(String userId);
}
