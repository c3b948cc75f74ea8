/*
 * Process-wide holder of an AudioManager that requests and abandons audio focus for the music
 * stream and forwards focus changes to one registered listener. requestFocus and abandonFocus do
 * nothing until init has supplied the AudioManager. MusicPlayerImpl calls init and registers
 * itself as that listener.
 */
package com.cyveto.fengmi.player.music;

import android.content.Context;
import android.media.AudioManager;

import com.veltetia.util.Debug;

public class AudioFocusHelper {

    private static AudioFocusHelper instance;

    private AudioManager audioManager;

    /**
     * 单例模式
     */
    private AudioFocusHelper() {
    }

    /**
     * Double-checked locking, so concurrent first calls create one instance.
     */
    public static AudioFocusHelper getInstance(){
        if (instance == null) {
            synchronized (AudioFocusHelper.class) {
                if (instance == null) {
                    instance = new AudioFocusHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns this so the call can be chained after getInstance; calling it again replaces the
     * AudioManager.
     */
    public AudioFocusHelper init(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return this;
    }

    /**
     * 请求焦点
     */
    public void requestFocus() {
        if (audioManager != null) {
            // AUDIOFOCUS_GAIN asks for focus of unknown length; the result code is only logged.
            int ret = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            Debug.out("请求音频焦点：" + ret);
        }
    }

    /**
     * 放弃焦点
     */
    public void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * The same listener object is passed to request and abandon, so that abandon releases the
     * request this helper made.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Debug.out("AudioHelper onAudioFocusChange: " + focusChange);
            if (userFocusListener != null) {
                userFocusListener.onAudioFocusChange(focusChange);
            }
        }
    };

    /**
     * Holds only one listener; each setUserFocusListener replaces the previous one.
     */
    private AudioManager.OnAudioFocusChangeListener userFocusListener;

    public void setUserFocusListener(AudioManager.OnAudioFocusChangeListener userFocusListener) {
        this.userFocusListener = userFocusListener;
    }
}
