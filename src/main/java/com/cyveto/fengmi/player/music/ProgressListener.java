/*
 * Receives the playback position in milliseconds, each second while playing and after seeks.
 */
package com.cyveto.fengmi.player.music;

public interface ProgressListener {

    void onProgress(int position);
}
