/*
 * Builds the player's view stack in code: a black frame holding three full-size layers plus a
 * horizontal progress bar that only shows how much is buffered. Callers fill the layers through
 * the getters. updateBuffer moves the bar, and release empties the video and danmaku layers while
 * leaving the controls in place.
 */
package com.prisarex.player.g;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.prisarex.player.b.PlayerConfig;

/**
 * The player's layers in one frame: the video at the bottom, the danmaku over it, then the
 * controls, with a thin buffer bar along the bottom edge.
 */
public class PlayerLayout {
    private final FrameLayout overlayContainer;
    private final FrameLayout videoContainer;
    private final FrameLayout danmakuContainer;
    private final FrameLayout controlContainer;
    private final ProgressBar bufferBar;
    private PlayerConfig config;

    public PlayerLayout(Context context) {
        overlayContainer = new FrameLayout(context);
        // The black background shows wherever the video does not cover the frame.
        overlayContainer.setBackgroundColor(Color.BLACK);
        videoContainer = new FrameLayout(context);
        danmakuContainer = new FrameLayout(context);
        controlContainer = new FrameLayout(context);
        // The horizontal style attribute makes the ProgressBar draw as a bar instead of a spinner.
        bufferBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // In a FrameLayout, children added later draw over earlier ones. This add order is what
        // puts the video at the bottom, then the danmaku, then the controls, then the bar.
        overlayContainer.addView(videoContainer, match());
        overlayContainer.addView(danmakuContainer, match());
        overlayContainer.addView(controlContainer, match());
        // The height of 4 is in pixels, since LayoutParams sizes are raw pixels. Bottom gravity
        // pins the bar to the frame's lower edge.
        overlayContainer.addView(bufferBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4, Gravity.BOTTOM));
    }

    private static FrameLayout.LayoutParams match() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public ViewGroup getOverlayContainer() {
        return overlayContainer;
    }

    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    public ViewGroup getDanmakuContainer() {
        return danmakuContainer;
    }

    public ViewGroup getControlContainer() {
        return controlContainer;
    }

    public void updateBuffer(int position, int duration) {
        // The max is set before the secondary progress, so the position is measured against the
        // new max. For example, duration 1000 and position 250 fill a quarter of the bar. The
        // primary progress is never touched.
        bufferBar.setMax(duration);
        bufferBar.setSecondaryProgress(position);
    }

    public void resume() {
        overlayContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The control layer is not cleared here. Its children survive release.
     */
    public void release() {
        videoContainer.removeAllViews();
        danmakuContainer.removeAllViews();
    }
}
