package com.cyveto.fengmi.library.utils;

import java.util.Locale;

public class TimeUtils {

    /** Milliseconds as H:MM:SS, the form UPnP durations take (3725000 gives "1:02:05"). */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        // Hours are neither padded nor wrapped: 90000000 ms gives "25:00:00".
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Milliseconds as mm:ss, or HH:mm:ss from an hour up. */
    public static String formatTime(long ms) {
        long seconds = ms / 1000;
        // 3599000 ms gives "59:59" and 3600000 gives "01:00:00". Anything under a second is
        // dropped.
        return seconds >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
