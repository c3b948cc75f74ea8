/*
 * Receives the new video width and height from BasePlayerManger.notifyVideoSizeChangedChanged.
 */
package com.mineza.lib.common;

public interface VideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
