/*
 * Wraps one named, app-private SharedPreferences file in typed read and write helpers. Each put
 * opens its own editor and commits at once, so every write is a separate synchronous save, while
 * each get falls back to the caller's default.
 */
package com.mineza.lib.player.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * preference 辅助类
 *
 */
public class PreferenceHelper {
    private static final int MODE = Context.MODE_PRIVATE;
    private SharedPreferences preferences;
    public Context context;

    /**
     * The name chooses the preferences file, so two helpers built with the same name read and
     * write the same stored values.
     */
    public PreferenceHelper(Context context, String name) {
        this.context = context;
        this.preferences = this.context.getSharedPreferences(name, MODE);
    }

    /**
     * 写入字符串值
     */
    public boolean putString(String key, String value) {
        // commit() saves before returning and yields true only if the save succeeded; each put
        // method returns that flag unchanged.
        return preferences.edit().putString(key, value).commit();
    }

    /**
     * 写入boolean值
     */
    public boolean putBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * 写入int值
     */
    public boolean putInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    /**
     * 写入Long值
     */
    public boolean putLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    /**
     * 读取String值
     */
    public String getString(String key, String defaultValue) {
        // An absent key gives back the default; a key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return preferences.getString(key, defaultValue);
    }

    /**
     * 读取boolean值
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * 读取int值
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * 读取long值
     */
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * 移除已有的配置
     */
    public void remove(String key) {
        // Removing a key that is not stored leaves the file as it was.
        preferences.edit().remove(key).commit();
    }
}
