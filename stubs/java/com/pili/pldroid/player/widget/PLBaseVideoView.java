// Stand-in for the shared part of Qiniu PLDroidPlayer's video views (not served): a FrameLayout that
// plays through PLMediaPlayer onto its surface and shows the buffering indicator while buffering.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PlayerState;

import java.util.HashMap;

public abstract class PLBaseVideoView extends FrameLayout {

    protected final PLMediaPlayer player = new PLMediaPlayer();
    private View bufferingIndicator;
    private PLMediaPlayer.OnInfoListener infoListener;
    private PLMediaPlayer.OnPreparedListener preparedListener;
    private int displayAspectRatio;

    public PLBaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player.onInfoListener = (mp, what, extra) -> {
            if (what == 701) showIndicator(true);
            else if (what == 702 || what == 3) showIndicator(false);
            return infoListener != null && infoListener.onInfo(mp, what, extra);
        };
        player.onPreparedListener = mp -> {
            showIndicator(false);
            if (preparedListener != null) preparedListener.onPrepared(mp);
        };
    }

    private void showIndicator(boolean show) {
        if (bufferingIndicator != null) bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setAVOptions(AVOptions options) {
        player.setAVOptions(options);
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
        player.onVideoSizeChangedListener = listener;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        player.onBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        player.onCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener listener) {
        player.onSeekCompleteListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        player.onErrorListener = listener;
    }

    public void setVideoPath(String path) {
        showIndicator(true);
        player.setDataSource(path);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stopPlayback() {
        showIndicator(false);
        player.stop();
    }

    public void seekTo(long msec) {
        player.seekTo(msec);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public PlayerState getPlayerState() {
        return player.getPlayerState();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getBufferPercentage() {
        return player.getBufferPercentage();
    }

    public HashMap<String, String> getMetadata() {
        return player.getMetadata();
    }

    public void setDisplayAspectRatio(int ratio) {
        // The stub only stores the ratio and never scales or crops the surface, whereas
        // PLDroidPlayer's video views lay the video out by the display aspect ratio.
        displayAspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return displayAspectRatio;
    }
}
