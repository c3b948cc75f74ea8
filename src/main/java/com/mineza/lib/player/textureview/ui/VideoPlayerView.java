/*
 * Links a TextureView's surface to the current MediaPlayerWrapper. The surface is kept when the
 * texture appears and is handed to whichever player exists then or later. Playback calls pass
 * through to the player and do nothing while there is no player.
 */
package com.mineza.lib.player.textureview.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.mineza.lib.player.textureview.PlayerMessageState;

/**
 * The TextureView a list row plays its video on. Each new video gets a new
 * {@link MediaPlayerWrapper}, whose events go to the listener set by the row.
 */
public class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Each wrapper takes this listener when it is made, so set it before createNewPlayerInstance.
     */
    private MediaPlayerWrapper.MainThreadListener messageListener;
    private MediaPlayerWrapper mediaPlayer;
    private Surface surface;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setPlayerMessageListener(MediaPlayerWrapper.MainThreadListener listener) {
        messageListener = listener;
    }

    public MediaPlayerWrapper.MainThreadListener getPlayerMessageListener() {
        return messageListener;
    }

    /**
     * Drops the previous player and makes a new one for the next video.
     */
    public void createNewPlayerInstance() {
        clearPlayerInstance();
        mediaPlayer = new MediaPlayerWrapper(messageListener);
        // surface is null until the texture is available; onSurfaceTextureAvailable supplies it
        // later.
        mediaPlayer.setSurface(surface);
        // The listener hears SETTING_NEW_PLAYER at once, on this thread.
        mediaPlayer.notifyPlayerStateMessage(PlayerMessageState.SETTING_NEW_PLAYER);
    }

    public void clearPlayerInstance() {
        if (mediaPlayer != null) {
            // Moves the old wrapper to END before it is dropped.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setDataSource(String url) {
        // Without a created player the url is dropped silently.
        if (mediaPlayer != null) mediaPlayer.setDataSource(url);
    }

    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    public void stop() {
        if (mediaPlayer != null) mediaPlayer.stop();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface wraps each texture the view reports.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached from the surface before the surface goes away.
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        surface = null;
        // true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
