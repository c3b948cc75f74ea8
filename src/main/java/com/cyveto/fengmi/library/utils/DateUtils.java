package com.cyveto.fengmi.library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the server's records.
 */
public class DateUtils {

    /** A time in seconds since 1970, given as text, as "yyyy-MM-dd HH:mm"; other text is returned as is. */
    public static String formatTime(String seconds) {
        try {
            // Seconds times 1000 gives the milliseconds Date takes, shown in the device's time
            // zone. Null or non-numeric text makes parseLong throw, and the text comes back
            // unchanged.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }
}
