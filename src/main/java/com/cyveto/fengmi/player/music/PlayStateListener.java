/*
 * Receives each state code MusicPlayerImpl sets, from 0 (idle) to 6 (completed).
 */
package com.cyveto.fengmi.player.music;

public interface PlayStateListener {

    void onStateChanged(int state);
}
