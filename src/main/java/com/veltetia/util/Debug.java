package com.veltetia.util;

import android.util.Log;

/**
 * Debug log helper: every line is tagged with the caller's class, method and line.
 */
public class Debug {
    private static final String TAG = "Debug";
    /**
     * One switch for every method here, so turning it off also drops error output.
     */
    private static boolean enabled = true;

    public static void enable(boolean enable) {
        enabled = enable;
    }

    /** Caller of the Debug method that asks for it. */
    private static String caller() {
        // Index 2 skips caller() itself and the Debug method that called it, so the log names that
        // method's caller; adding a frame between them points it at the wrong one.
        StackTraceElement e = new Throwable().getStackTrace()[2];
        String cls = e.getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1) + "." + e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + ")";
    }

    /** Marks the spot reached. */
    public static void anchor() {
        if (enabled) Log.d(TAG, caller());
    }

    public static void anchor(Object msg) {
        if (enabled) Log.d(TAG, caller() + " " + msg);
    }

    public static void d(Object msg) {
        if (enabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void out(Object msg) {
        if (enabled) Log.i(TAG, String.valueOf(msg));
    }

    /** Logs the calling class's name. */
    public static void debugClass() {
        // Index 1 is the caller of debugClass, because no helper frame sits in between.
        if (enabled) Log.d(TAG, new Throwable().getStackTrace()[1].getClassName());
    }

    public static void error() {
        if (enabled) Log.e(TAG, caller());
    }

    public static void error(Object msg) {
        if (enabled) Log.e(TAG, caller() + " " + msg);
    }

    public static void printStackTrace(Throwable t) {
        if (enabled) Log.e(TAG, caller(), t);
    }
}
