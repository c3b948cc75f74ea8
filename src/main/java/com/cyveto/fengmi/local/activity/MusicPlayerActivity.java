/*
 * Extends the local music screen with casting. The first cast turns the folder into a shared
 * playlist and makes a MusicProjector, which is then reused. The cast controls go straight to the
 * projector. Its callbacks drive the screen: they stop the local player on connect, move the
 * progress bar and update the track name, artist and play state.
 */
package com.cyveto.fengmi.local.activity;

import com.cyveto.fengmi.local.LocalMusicPlayerActivity;
import com.cyveto.fengmi.local.dlna.MusicProjector;
import com.cyveto.fengmi.local.model.LocalFile;
import com.cyveto.fengmi.local.model.LocalMusic;
import com.cyveto.fengmi.player.music.PlaylistManager;
import com.cyveto.fengmi.player.music.model.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * The local music screen: plays a folder's tracks as a playlist with the music controller, and casts
 * them to the TV through MusicProjector (the phone's file server serves each track); back closes it.
 */
public class MusicPlayerActivity extends LocalMusicPlayerActivity implements MusicProjector.OnPlaybackListener {

    /**
     * Null until the first onCastStart, so the previous, next, pause and resume hooks expect a
     * cast to have been started.
     */
    private MusicProjector projector;

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onCastStart() {
        if (projector == null) {
            // The projector reads the playlist when it is made: the folder goes in first.
            List<Music> playlist = new ArrayList<>();
            for (LocalFile file : folder.getList()) {
                // The cast requires every file in the folder to be a LocalMusic.
                LocalMusic m = (LocalMusic) file;
                Music music = new Music(m.id, m.getTitle(), m.getArtist(), m.getAlbum(), m.uri, m.getType(), m.getPath(), m.getSize(), m.getDuration());
                playlist.add(music);
                // The playing track is found by equals and marked as current in the playlist.
                if (m.equals(currentMusic)) PlaylistManager.getInstance().setCurrentMusic(music);
            }
            PlaylistManager.getInstance().setPlaylist(playlist);
            projector = new MusicProjector(this);
            projector.setListener(this);
        }
        projector.startCast();
    }

    @Override
    protected void onCastPrevious() {
        projector.playPrevious();
    }

    @Override
    protected void onCastNext() {
        projector.playNext();
    }

    @Override
    protected void onCastPause() {
        projector.pause();
    }

    @Override
    protected void onCastResume() {
        projector.resume();
    }

    @Override
    protected boolean isRemoteMode() {
        // False before the first cast, because no projector exists then.
        return projector != null && projector.isCasting();
    }

    @Override
    public void onCastStateChanged(boolean connected) {
        setRemoting(connected);
        if (connected) {
            // Stops local playback so that only the TV plays the track.
            player.stop();
        }
    }

    @Override
    public void onProgressChanged(long progress, long duration) {
        seekWithDuration(progress, duration);
    }

    @Override
    public void onMusicChanged(Music music) {
        for (LocalFile file : folder.getList()) {
            // Matched by id; with no match, the previous track stays current.
            if (file.id.equals(music.getId())) currentMusic = (LocalMusic) file;
        }
        musicController.setMusicName(currentMusic.getTitle());
        musicController.setArtistName(currentMusic.getArtist());
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        updatePlayPauseState(isPlaying);
    }

    @Override
    protected void onDestroy() {
        if (projector != null) projector.release();
        super.onDestroy();
    }
}
