/*
 * Plays the shared PlaylistManager playlist through one MediaPlayer and keeps its own integer
 * state, reporting each change to a PlayStateListener. A track starts through playIndex, playMusic
 * and load (async prepare, state 1), then onPrepared and start (state 3), which requests audio
 * focus and begins one-second progress ticks on the main thread. pause stops the ticks and
 * abandons focus, and losing focus pauses. When a track ends while playing, the play mode chooses
 * the next index. After release the MediaPlayer is gone, so the object must not be used again.
 */
package com.cyveto.fengmi.player.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.veltetia.util.Debug;
import com.cyveto.fengmi.player.music.model.Music;
import com.cyveto.lib.utils.RandomUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MusicPlayerImpl implements AudioManager.OnAudioFocusChangeListener
        , MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
        , MusicPlayer {

    private MediaPlayer mediaPlayer;
    private AudioFocusHelper audioHelper;

    /**
     * The list object taken from PlaylistManager at construction; changes made to that list are
     * seen here, but a list later passed to setPlaylist is not.
     */
    private List<Music> playlist;
    private Music currentMusic;
    private int currentIndex;

    // 0空闲 1准备中 2已准备 3播放中 4暂停 5停止 6播放完成
    private int state = 0;
    private PlayStateListener stateListener;
    private ProgressListener progressListener;
    private MusicChangeListener musicChangeListener;
    /**
     * The running one-second tick subscription, if any.
     */
    private Subscription progressSubscription;

    private Context context;

    public MusicPlayerImpl(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        playlist = PlaylistManager.getInstance().getPlaylist();
        audioHelper = AudioFocusHelper.getInstance().init(context);
        // Focus changes from the helper arrive in onAudioFocusChange below.
        audioHelper.setUserFocusListener(this);

        mediaPlayer = new MediaPlayer();
        // The prepared listener is set in load instead.
        mediaPlayer.setOnCompletionListener(this);
        setState(0);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Debug.out("MusicPlayer onPrepared --- ");
        setState(2);
        // Playback begins as soon as preparation finishes; state 2 is reported just before start
        // sets 3.
        start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Debug.out("MusicPlayer onCompletion --- " + PlayerEventNames.getName(state));
        // Read before setState(6) overwrites it; only a track that ended while state was 3 moves
        // on automatically.
        boolean isPlaying = state == 3;
        setState(6);

        if(isPlaying) {
            playAfterCompletion();
        }
    }

    @Override
    public void playIndex(int index) {
        if(playlist == null || playlist.isEmpty()) {
            return;
        }
        // Out-of-range indexes wrap: with 5 tracks, -1 becomes 4 and 5 becomes 0; 7 also becomes
        // 0, not 2.
        if(index < 0) {
            index = playlist.size() - 1;
        } else if(index >= playlist.size()) {
            index = 0;
        }
        currentIndex = index;
        playMusic(playlist.get(currentIndex));
    }

    /**
     * Saves the track in PlaylistManager and notifies the listener right after the load starts,
     * before preparation completes.
     */
    public void playMusic(Music music) {
        this.currentMusic = music;
        PlaylistManager.getInstance().setCurrentMusic(this.currentMusic);
        load(currentMusic.getPath());
        if(musicChangeListener != null) {
            musicChangeListener.onMusicChanged(this.currentMusic);
        }
    }

    @Override
    public void load(String dataSource) {
        try {
            // reset returns the player to idle, which setDataSource needs whether it was playing,
            // completed or failed.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(dataSource);
            // prepareAsync returns at once; onPrepared starts playback later.
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepareAsync();

            setState(1);
        } catch (IOException e) {
            e.printStackTrace();
            // The player was reset above, so it is idle again.
            setState(0);
        }
    }

    @Override
    public void togglePlayPause() {
        // Ignored while preparing, because the pending onPrepared will start playback.
        if(isPreparing()) {
            return;
        }
        if(isPlaying()) {
            pause();
        } else if(isPaused()) {
            resume();
        } else {
            // Any other state (idle, prepared, stopped, completed) reloads the current track from
            // the start.
            playIndex(getCurrentIndex());
        }
    }

    /**
     * Focus is requested on every start, including a resume after pause.
     */
    private void start() {
        mediaPlayer.start();
        startProgressUpdates();
        audioHelper.requestFocus();

        setState(3);
    }

    /**
     * Acts only while the MediaPlayer reports playing.
     */
    private void pause() {
        if(isPlaying()) {
            mediaPlayer.pause();
            stopProgressUpdates();
            audioHelper.abandonFocus();

            setState(4);
        }
    }

    private void resume() {
        if(isPaused()) {
            start();
        }
    }

    private void playAfterCompletion() {
        if(playlist.isEmpty()) {
            return;
        }
        PlayMode playMode = PlaylistManager.getInstance().getPlayMode();
        switch (playMode) {
            case RANDOM:
                // The random index goes through playIndex, which wraps any out-of-range value.
                currentIndex = RandomUtils.nextInt(0, playlist.size());
                playIndex(currentIndex);
                break;
            case SINGLE:
                // SINGLE repeats the track only on completion; playNext and playPrevious treat it
                // like LOOP.
                playIndex(currentIndex);
                break;
            default:
                playIndex(currentIndex + 1);
                break;
        }
    }

    @Override
    public void playNext() {
        if(playlist.isEmpty()) {
            return;
        }
        PlayMode playMode = PlaylistManager.getInstance().getPlayMode();
        switch (playMode) {
            case RANDOM:
                currentIndex = RandomUtils.nextInt(0, playlist.size());
                playIndex(currentIndex);
                break;
            default:
                playIndex(currentIndex + 1);
                break;
        }
    }

    @Override
    public void playPrevious() {
        if(playlist.isEmpty()) {
            return;
        }
        PlayMode playMode = PlaylistManager.getInstance().getPlayMode();
        switch (playMode) {
            case RANDOM:
                currentIndex = RandomUtils.nextInt(0, playlist.size());
                playIndex(currentIndex);
                break;
            default:
                playIndex(currentIndex - 1);
                break;
        }
    }

    @Override
    public void seekTo(int msec) {
        // Runs only when a track is playing or paused; the listener is told at once instead of
        // waiting for the next tick.
        if(isPlaying() || isPaused()) {
            mediaPlayer.seekTo(msec);
            if(progressListener != null) {
                progressListener.onProgress(msec);
            }
        }
    }

    @Override
    public void stop() {
        // If the track was playing, pause stops the ticks and abandons focus.
        pause();
        setState(5);

        mediaPlayer.reset();
        mediaPlayer.stop();
    }

    @Override
    public void release() {
        // Listeners are dropped first so nothing is notified during teardown.
        stateListener = null;
        musicChangeListener = null;
        progressListener = null;
        stateListener = null;

        stopProgressUpdates();
        audioHelper.abandonFocus();

        if(mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean isPlaying() {
        // Checks for null, so a late progress tick after release gets false.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isPreparing() {
        return state == 1;
    }

    public boolean isPaused() {
        return state == 4;
    }

    @Override
    public int getState() {
        return state;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Music getCurrentMusic() {
        return currentMusic;
    }

    @Override
    public long getDuration() {
        // getDuration and getCurrentPosition use the MediaPlayer directly, so they may only be
        // called before release.
        return mediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public void startProgressUpdates() {
        // Cancels any earlier subscription so only one tick stream runs.
        stopProgressUpdates();
        // interval waits one second before the first tick, and ticks arrive on the main thread so
        // listeners can update views.
        progressSubscription = Observable
                .interval(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        // Ticks are skipped when nothing is playing or no listener is set.
                        if(isPlaying() && progressListener != null) {
                            progressListener.onProgress(mediaPlayer.getCurrentPosition());
                        }
                    }
                });
    }

    public void stopProgressUpdates() {
        if(progressSubscription != null && !progressSubscription.isUnsubscribed()) {
            progressSubscription.unsubscribe();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Both permanent and transient loss pause; regaining focus does not resume playback here.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS://失去音频焦点
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pause();
                break;
        }
    }

    /**
     * Every call is reported, even one that sets the same value.
     */
    private void setState(int state) {
        this.state = state;
        if(this.stateListener != null) {
            this.stateListener.onStateChanged(this.state);
        }
    }

    @Override
    public void setStateListener(PlayStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public void setMusicChangeListener(MusicChangeListener listener) {
        this.musicChangeListener = listener;
    }
}
