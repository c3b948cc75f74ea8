/*
 * Told by MusicPlayerImpl.playMusic about each track it starts loading.
 */
package com.cyveto.fengmi.player.music;

import com.cyveto.fengmi.player.music.model.Music;

public interface MusicChangeListener {

    void onMusicChanged(Music music);
}
