// Stand-in for Qiniu PLDroidPlayer's PLMediaPlayer (not served): plays through android.media.MediaPlayer,
// keeps the PLDroid player state and hands the MediaPlayer callbacks on with itself as source (its
// info events: buffering start and end), and reports rendering start (3) when playback starts.
package com.pili.pldroid.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.util.HashMap;

public class PLMediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
    }

    private MediaPlayer player;
    private PlayerState state = PlayerState.IDLE;
    private AVOptions options = new AVOptions();
    private Surface surface;
    private boolean startWhenPrepared;
    private int bufferPercentage;
    private String dataSource;

    public OnPreparedListener onPreparedListener;
    public OnInfoListener onInfoListener;
    public OnCompletionListener onCompletionListener;
    public OnErrorListener onErrorListener;
    public OnBufferingUpdateListener onBufferingUpdateListener;
    public OnSeekCompleteListener onSeekCompleteListener;
    public OnVideoSizeChangedListener onVideoSizeChangedListener;

    public void setAVOptions(AVOptions options) {
        this.options = options != null ? options : new AVOptions();
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void setDataSource(String path) {
        release();
        dataSource = path;
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            state = PlayerState.PREPARED;
            if (onPreparedListener != null) onPreparedListener.onPrepared(this);
            if (startWhenPrepared || options.getInteger("start-on-prepared", 1) != 0) start();
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) state = PlayerState.BUFFERING;
            else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && state == PlayerState.BUFFERING) state = PlayerState.PLAYING;
            return onInfoListener != null && onInfoListener.onInfo(this, what, extra);
        });
        player.setOnCompletionListener(mp -> {
            state = PlayerState.COMPLETED;
            if (onCompletionListener != null) onCompletionListener.onCompletion(this);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            notifyError(what);
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            bufferPercentage = percent;
            if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(this, percent);
        });
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(this);
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (onVideoSizeChangedListener != null) onVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
        });
        try {
            player.setDataSource(path);
            state = PlayerState.PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            notifyError(-1);
        }
    }

    private void notifyError(int errorCode) {
        state = PlayerState.ERROR;
        if (onErrorListener != null && !onErrorListener.onError(this, errorCode) && onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    public void start() {
        if (player == null) return;
        if (state == PlayerState.PREPARING || state == PlayerState.IDLE) {
            startWhenPrepared = true;
        } else if (state != PlayerState.ERROR) {
            player.start();
            boolean first = state == PlayerState.PREPARED;
            state = PlayerState.PLAYING;
            // the first frame shows as playback starts: MEDIA_INFO_VIDEO_RENDERING_START
            if (first && onInfoListener != null) onInfoListener.onInfo(this, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && (state == PlayerState.PLAYING || state == PlayerState.BUFFERING)) {
            player.pause();
            state = PlayerState.PAUSED;
        }
    }

    public void stop() {
        release();
    }

    public void release() {
        startWhenPrepared = false;
        bufferPercentage = 0;
        if (player != null) {
            player.release();
            player = null;
        }
        state = PlayerState.IDLE;
    }

    public void seekTo(long msec) {
        if (player != null && isInPlaybackState()) player.seekTo((int) msec);
    }

    private boolean isInPlaybackState() {
        return state != PlayerState.IDLE && state != PlayerState.PREPARING && state != PlayerState.ERROR;
    }

    public boolean isPlaying() {
        return player != null && state == PlayerState.PLAYING;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public long getCurrentPosition() {
        return player != null && isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null && isInPlaybackState() ? player.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public String getDataSource() {
        return dataSource;
    }

    public HashMap<String, String> getMetadata() {
        // This stub always returns a new empty map, while PLDroidPlayer returns the metadata read
        // from the stream.
        return new HashMap<>();
    }
}
