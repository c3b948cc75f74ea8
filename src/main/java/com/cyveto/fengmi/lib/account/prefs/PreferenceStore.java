/*
 * Thin wrapper over one private SharedPreferences file chosen by name at construction. Every save
 * and remove goes through commit(), which writes to disk synchronously and blocks the calling
 * thread. Saves return whether the write succeeded, and getters return the supplied default when
 * the key is missing.
 */
package com.cyveto.fengmi.lib.account.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public Context context;

    private static final int MODE_PRIVATE = Context.MODE_PRIVATE;

    private SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        this.context = context;
        preferences = context.getSharedPreferences(name, MODE_PRIVATE);
    }

    public boolean saveString(String key, String value) {
        // Each call opens its own editor, so several saves mean several separate disk writes.
        return preferences.edit().putString(key, value).commit();
    }

    public boolean saveBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean saveInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean saveLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public String getString(final String key, String def) {
        // Reading a key that was stored as a different type throws ClassCastException rather than
        // returning the default.
        return preferences.getString(key, def);
    }

    public boolean getBoolean(final String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public int getInt(final String key, int def) {
        return preferences.getInt(key, def);
    }

    public long getLong(final String key, long def) {
        return preferences.getLong(key, def);
    }


    public void remove(final String key) {
        // Runs the same synchronous commit even when the key is absent.
        preferences.edit().remove(key).commit();
    }


}
