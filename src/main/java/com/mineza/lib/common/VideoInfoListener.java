/*
 * Receives an event code and a VideoInfo; BasePlayerManger never calls it with null info.
 */
package com.mineza.lib.common;

public interface VideoInfoListener {
    void onVideoInfo(int eventType, VideoInfo videoInfo);
}
