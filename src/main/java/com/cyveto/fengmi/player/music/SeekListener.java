/*
 * Receives the seek bar position in ms when the user releases the thumb.
 */
package com.cyveto.fengmi.player.music;

public interface SeekListener {

    void onSeek(long position);
}
