/*
 * Lets GestureTouchListener read playback state and pass seeks, previews, brightness, volume and
 * taps to the player.
 */
package com.cyveto.fengmi.player.gesture;

public interface GestureCallback {

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void doMove(long position);

    void showSeekPreview(String seek, boolean forward);

    void onBrightnessChanged(int progress);

    void onVolumeChanged(int volume);

    void onSingleTap();
}
