/*
 * Converts objects and strings to int, long, boolean, float and double without throwing on bad
 * input. Each Object overload passes a non-null argument's String.valueOf text to the matching
 * String overload, and null goes straight to the zero or false default. Each String overload
 * returns that default for null or empty text. When parsing throws a NumberFormatException, it
 * logs the stack trace through logException and returns the default, so callers cannot tell a
 * parsed zero from a failed parse.
 */
package com.cyveto.lib.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * object --字符串-- int
 */
public class ParseUtils {

    public static int toInt(Object object) {
        // String.valueOf of a Double 3.0 gives "3.0", which Integer.parseInt rejects, so such
        // objects come back as 0.
        return object!=null ? ParseUtils.toInt(String.valueOf(object)) : 0;
    }

    public static int toInt(String text) {
        int value = 0;
        if (!TextUtils.isEmpty(text))
            try {
                // Decimals, surrounding spaces and values outside the int range all make parseInt
                // throw, and the result stays 0.
                value = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                logException(e);
            }
        return value;
    }

    /*======================== Long =========================*/

    public static long toLong(Object object) {
        return object!=null ? ParseUtils.toLong(String.valueOf(object)) : 0;
    }

    public static long toLong(String text) {
        long value = 0;
        if (!TextUtils.isEmpty(text))
            try {
                value = Long.parseLong(text);
            } catch (NumberFormatException e) {
                logException(e);
            }
        return value;
    }

    /*======================== Boolean =========================*/

    public static boolean toBoolean(Object object) {
        return object!=null ? ParseUtils.toBoolean(String.valueOf(object)) : false;
    }

    public static boolean toBoolean(String text) {
        boolean value = false;
        if (!TextUtils.isEmpty(text))
            try {
                // Boolean.parseBoolean gives true only for the text true, ignoring case; anything
                // else is false.
                value = Boolean.parseBoolean(text);
            } catch (NumberFormatException e) {
                logException(e);
            }
        return value;
    }

    /*======================== Float =========================*/

    public static float toFloat(Object object) {
        return object!=null ? ParseUtils.toFloat(String.valueOf(object)) : 0;
    }

    public static float toFloat(String text) {
        float value = 0;
        if (!TextUtils.isEmpty(text))
            try {
                // Float.parseFloat accepts surrounding whitespace and exponent forms such as 1e3.
                value = Float.parseFloat(text);
            } catch (NumberFormatException e) {
                logException(e);
            }
        return value;
    }

    /*======================== Double =========================*/

    public static double toDouble(Object object) {
        return object!=null ? ParseUtils.toDouble(String.valueOf(object)) : 0;
    }

    public static double toDouble(String text) {
        double value = 0;
        if (!TextUtils.isEmpty(text))
            try {
                value = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                logException(e);
            }
        return value;
    }

    private static void logException(Throwable e){
        // Writes the full stack trace at error level under the tag System.err; nothing is
        // rethrown.
        Log.e("System.err", Log.getStackTraceString(e));
    }
}
