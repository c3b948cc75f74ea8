package com.prisarex.player.controller.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prisarex.player.event.PlaybackTimeEvent;

import de.greenrobot.event.EventBus;

/**
 * The play manager's tick while a video plays: keeps the episode's position, tells the danmaku the
 * time, and schedules the next tick.
 */
class ProgressUpdateHandler extends Handler {
    private final SingleVideoBasePlayManager manager;

    ProgressUpdateHandler(SingleVideoBasePlayManager manager) {
        // Bound to the main looper, so ticks run on the main thread whatever thread sends them.
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once, so the manager and the event get the same position.
        int position = manager.getCurrentPosition();
        manager.onProgressChanged(position, manager.getDuration());
        EventBus.getDefault().post(new PlaybackTimeEvent(position));
        // Each tick asks for the next one, so ticks repeat until the manager stops scheduling
        // them.
        manager.scheduleProgressUpdate();
    }
}
