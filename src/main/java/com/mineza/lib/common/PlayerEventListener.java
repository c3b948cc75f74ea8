/*
 * Receives playback event codes from BasePlayerManger.notifyPlayerEventChanged, one call per
 * event.
 */
package com.mineza.lib.common;

public interface PlayerEventListener {
    void onEvent(int eventType);
}
