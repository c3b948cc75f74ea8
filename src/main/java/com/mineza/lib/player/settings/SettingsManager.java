/*
 * Keeps the player's mobile-network playback switch in the player_setting preferences file and
 * notifies registered listeners when it is set. setConfig must be called before any read or write,
 * since it takes the context and opens the preferences helper. onDestroy is the only lifecycle
 * callback that does anything.
 */
package com.mineza.lib.player.settings;

import android.content.Context;

import com.mineza.lib.common.AppState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 播放器设置管理类
 *
 */
public class SettingsManager implements AppState {
    private SettingsConfig config;
    private static final String PREF_NAME = "player_setting";
    private static final String KEY_MOBILE_NETWORK_PLAY = "mobile_network_play_video";
    private Context context;
    private PreferenceHelper preferences;
    private List<OnMobileNetworkPlayChangedListener> listeners = Collections.synchronizedList(new ArrayList<OnMobileNetworkPlayChangedListener>());

    public void setConfig(SettingsConfig config) {
        if (config == null) {
            throw new IllegalArgumentException();
        }

        this.config = config;
        this.context = config.context;
        preferences = new PreferenceHelper(context, PREF_NAME);
    }

    /**
     * 判断移动网络下是否播放视频
     *
     * @return true:播放
     */
    public boolean isMobileNetworkPlay() {
        // Defaults to true, so playback on mobile networks is allowed until false is stored.
        return preferences.getBoolean(KEY_MOBILE_NETWORK_PLAY, true);
    }

    public boolean setMobileNetworkPlay(boolean play) {
        // Listeners get the new value even if the commit fails; only the returned flag shows that.
        boolean result = preferences.putBoolean(KEY_MOBILE_NETWORK_PLAY, play);
        if (listeners != null) {
            for (OnMobileNetworkPlayChangedListener listener : listeners) {
                // Each listener's exception is printed and swallowed so the remaining listeners
                // still run.
                try {
                    listener.onMobileNetworkPlayChanged(play);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public void addListener(OnMobileNetworkPlayChangedListener listener) {
        // contains() uses equals, so a listener is kept once; after onDestroy has set the list to
        // null, adding does nothing.
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnMobileNetworkPlayChangedListener listener) {
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        context = null;
        // Only a non-empty list is cleared and set to null; an empty one stays in place and
        // usable.
        if (listeners != null && listeners.size() > 0) {
            listeners.clear();
            listeners = null;
        }
    }

    public interface OnMobileNetworkPlayChangedListener {
        public void onMobileNetworkPlayChanged(boolean play);
    }
}
