/*
 * Keeps its own state in step with the MediaPlayer and ignores start, pause and stop when that
 * state does not allow them. Callers set the surface and the data source. Preparation is
 * asynchronous, and playback starts by itself once prepared. Each event and state change reaches
 * the listener through post, which runs it at once on the main thread or queues it there.
 */
package com.mineza.lib.player.textureview.ui;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.mineza.lib.player.textureview.PlayerMessageState;

/**
 * An android.media.MediaPlayer with its state kept in {@link State}; every player event is handed
 * to the {@link MainThreadListener} on the main thread.
 */
public class MediaPlayerWrapper {

    public enum State {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED, END, ERROR
    }

    public interface MainThreadListener {
        void onVideoSizeChangedMainThread(int width, int height);

        void onVideoPreparedMainThread();

        void onVideoCompletionMainThread();

        void onErrorMainThread(int what, int extra);

        void onBufferingUpdateMainThread(int percent);

        void onVideoStoppedMainThread();

        void onInfoBufferingMainThread();

        void onInfoBufferedMainThread();

        void onPlayerStateMessageChanged(PlayerMessageState messageState);

        void onVideoPlayerStateChanged(State state);
    }

    /**
     * Queues listener calls made from player threads onto the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MediaPlayer player = new MediaPlayer();
    private MainThreadListener listener;
    /**
     * Starts IDLE, matching a newly made MediaPlayer.
     */
    private State state = State.IDLE;

    public MediaPlayerWrapper(MainThreadListener mainThreadListener) {
        listener = mainThreadListener;
        player.setOnPreparedListener(mp -> {
            // The state goes to PREPARED before start() so that start's check passes.
            setState(State.PREPARED);
            post(() -> listener.onVideoPreparedMainThread());
            start();
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> post(() -> listener.onVideoSizeChangedMainThread(width, height)));
        player.setOnCompletionListener(mp -> {
            setState(State.PLAYBACK_COMPLETED);
            post(() -> listener.onVideoCompletionMainThread());
        });
        player.setOnErrorListener((mp, what, extra) -> {
            notifyError(what, extra);
            // Returning true marks the error handled, so MediaPlayer does not follow it with a
            // completion callback.
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> post(() -> listener.onBufferingUpdateMainThread(percent)));
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) post(() -> listener.onInfoBufferingMainThread());
            else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) post(() -> listener.onInfoBufferedMainThread());
            // The info is not consumed; codes other than buffering start and end are ignored.
            return false;
        });
    }

    private void post(Runnable runnable) {
        if (listener == null) return;
        // Running inline on the main thread keeps callbacks in call order there; calls from other
        // threads are queued.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else mainHandler.post(runnable);
    }

    private void setState(State newState) {
        // The field changes at once; the listener hears of it when the posted call runs.
        state = newState;
        post(() -> listener.onVideoPlayerStateChanged(newState));
    }

    private void notifyError(int what, int extra) {
        setState(State.ERROR);
        post(() -> listener.onErrorMainThread(what, extra));
    }

    public void setSurface(Surface surface) {
        if (state != State.END) player.setSurface(surface);
    }

    public void setDataSource(String url) {
        try {
            player.setDataSource(url);
            setState(State.INITIALIZED);
            // PREPARING is set without a listener call, so the listener sees INITIALIZED and then
            // PREPARED.
            state = State.PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            // A bad url or a player in the wrong state reports MEDIA_ERROR_UNKNOWN with extra 0.
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        // Other states, including PREPARING, ignore the call without error.
        if (state == State.PREPARED || state == State.PAUSED || state == State.PLAYBACK_COMPLETED) {
            player.start();
            setState(State.STARTED);
        }
    }

    public void pause() {
        if (state == State.STARTED) {
            player.pause();
            setState(State.PAUSED);
        }
    }

    public void stop() {
        if (state == State.PREPARED || state == State.STARTED || state == State.PAUSED || state == State.PLAYBACK_COMPLETED) {
            player.stop();
            setState(State.STOPPED);
            // A stop sends both the STOPPED state change and the separate stopped callback.
            post(() -> listener.onVideoStoppedMainThread());
        }
    }

    public void release() {
        // Release happens once; after END, setSurface is ignored too.
        if (state != State.END) {
            player.release();
            setState(State.END);
        }
    }

    public void notifyPlayerStateMessage(PlayerMessageState messageState) {
        // Called directly on the caller's thread, not through post.
        if (listener != null) listener.onPlayerStateMessageChanged(messageState);
    }
}
