package com.prisarex.player.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Opens again, on the main thread, a source whose opening a release interrupted.
 */
class MessageHandler extends Handler {
    private final VideoView view;

    MessageHandler(VideoView view) {
        // The main looper, so openVideo runs on the UI thread whichever thread sends the message.
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 0 reopens; any other is ignored.
        if (msg.what == 0) {
            view.openVideo();
        }
    }
}
