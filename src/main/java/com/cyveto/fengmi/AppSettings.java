package com.cyveto.fengmi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide flags kept in preferences (which first-run hints were shown).
 */
public class AppSettings {

    /**
     * Made on first use; getInstance is synchronized so every caller gets the same object.
     */
    private static AppSettings instance;

    /** Read from the running application each time, so a new application context is never served stale. */
    private SharedPreferences prefs() {
        return MainApplication.getAppContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * Callers reading keys here must spell them as the writers do, e.g. has.shake.to.device.shown.
     */
    public SharedPreferences getPreferences() {
        return prefs();
    }

    public void putBoolean(String key, boolean value) {
        // apply() saves in the background; the getters see the value at once.
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean isRemoteGuideShown() {
        return prefs().getBoolean("has.guide.remote.shown", false);
    }

    public boolean isVRPlayerGuideShown() {
        return prefs().getBoolean("has.guide.vr.player.shown", false);
    }

    public boolean isVRTouchGuideShown() {
        return prefs().getBoolean("has.guide.vr.touch.shown", false);
    }
}
