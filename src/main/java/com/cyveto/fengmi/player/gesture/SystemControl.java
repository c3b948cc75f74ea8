/*
 * Static helpers that the gesture listener uses to read and change screen brightness and
 * music-stream volume. Brightness is read from the system setting but written only to the given
 * Activity's window, so other apps are not affected.
 */
package com.cyveto.fengmi.player.gesture;

import android.app.Activity;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

public class SystemControl {

    /**
     * 获取屏幕亮度
     */
    public static int getScreenBrightness(Activity activity) {
        // Stays -1 when the setting cannot be found.
        int value = -1;
        try {
            value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException err) {
            Log.e("Systen.err", Log.getStackTraceString(err));
        }
        return value;
    }

    /**
     * 设置屏幕亮度
     */
    public static void setScreenBrightness(Activity activity, float value) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Maps the 0–255 scale to the 0..1 range of screenBrightness: 128 becomes about 0.502.
        params.screenBrightness = value *  (1f / GestureTouchListener.MAX_BRIGHTNESS);
        activity.getWindow().setAttributes(params);
    }


    /**
     * 提高音量
     */
    public static void increaseVolume(AudioManager manager) {
        // Flags 0 change the volume by one step without showing the system volume panel;
        // decreaseVolume does the same downward.
        manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
    }

    /**
     * 降低音量
     */
    public static void decreaseVolume(AudioManager manager) {
        manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
    }

    public static void setVolume(AudioManager manager, int volume) {
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public static int getMaxVolume(AudioManager manager) {
        return manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getVolume(AudioManager manager) {
        return manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
