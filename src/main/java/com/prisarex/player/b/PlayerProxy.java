package com.prisarex.player.b;

import android.content.Context;
import android.view.View;

import com.prisarex.player.view.PlayerControl;
import com.prisarex.player.view.VideoView;

/**
 * The manager's player: the VideoView that shows the video, handed to the play engines.
 */
public class PlayerProxy {
    private final VideoView videoView;

    public PlayerProxy(Context context) {
        videoView = new VideoView(context);
    }

    public View getView() {
        return videoView;
    }

    /**
     * The same VideoView as getView, seen through PlayerControl.
     */
    public PlayerControl getPlayer() {
        return videoView;
    }

    public void setVolume(float volume) {
        // The cast drops the fraction, so 0.9 becomes 0 and 3.7 becomes 3.
        videoView.setVolume((int) volume);
    }
}
