package com.cyveto.fengmi.piandan.audio;

import android.content.Context;
import android.media.AudioManager;

import com.cyveto.fengmi.MainApplication;

/**
 * Audio focus for the app's players: a player that starts takes the focus (so other audio pauses)
 * and gives it back when it stops; the focus changes reach the listener set here.
 */
public class PiandanTracker implements AudioManager.OnAudioFocusChangeListener {

    /**
     * There is one instance for the app, so requests and abandons from every player pass the same
     * listener, which AudioManager matches them by.
     */
    private static final PiandanTracker instance = new PiandanTracker();

    private AudioManager.OnAudioFocusChangeListener listener;

    public static PiandanTracker getInstance() {
        return instance;
    }

    private AudioManager audioManager() {
        // Uses the application context, so no activity is held.
        return (AudioManager) MainApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setAudioFocusListener(AudioManager.OnAudioFocusChangeListener listener) {
        this.listener = listener;
    }

    public boolean requestAudioFocus() {
        return audioManager().requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        audioManager().abandonAudioFocus(this);
    }

    public void start() {
        // Whether focus was granted is not checked here.
        requestAudioFocus();
    }

    public void stop() {
        abandonAudioFocus();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (listener != null) {
            listener.onAudioFocusChange(focusChange);
        }
    }
}
