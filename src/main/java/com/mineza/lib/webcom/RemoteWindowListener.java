package com.mineza.lib.webcom;

/**
 * RTC Remote窗口事件监听器<br>
 */
public interface RemoteWindowListener {

    /**
     * 远端窗口被添加回调
     *
     * @param userId 用户id
     */
    void onRemoteWindowAttached(String userId);

    /**
     * 远端窗口被移除回调
     *
     * @param userId 用户id
     */
    void onRemoteWindowDetached(String userId);
}
