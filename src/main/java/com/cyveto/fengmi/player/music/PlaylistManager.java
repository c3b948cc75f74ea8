/*
 * Process-wide store of the playlist, current track and play mode, shared by MusicPlayerImpl and
 * MusicPlayerController. It starts with an empty list and LOOP, and the setters replace the stored
 * references without copying.
 */
package com.cyveto.fengmi.player.music;

import com.cyveto.fengmi.player.music.model.Music;

import java.util.ArrayList;
import java.util.List;

public class PlaylistManager {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PlaylistManager instance;

    private List<Music> playlist;
    private Music currentMusic;

    private PlayMode playMode; // 播放模式

    public static PlaylistManager getInstance() {
        if(instance == null) {
            synchronized (PlaylistManager.class) {
                if(instance == null) {
                    instance = new PlaylistManager();
                }
            }
        }
        return instance;
    }

    private PlaylistManager() {
        this.playlist = new ArrayList<Music>();
        this.playMode = PlayMode.LOOP; // 默认播放模式
    }

    /**
     * Returns the live list, not a copy, so callers that add to it change what MusicPlayerImpl
     * plays.
     */
    public List<Music> getPlaylist() {
        return playlist;
    }

    public void setPlaylist(List<Music> playlist) {
        this.playlist = playlist;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

    public Music getCurrentMusic() {
        return currentMusic;
    }

    public void setCurrentMusic(Music currentMusic) {
        this.currentMusic = currentMusic;
    }

}
