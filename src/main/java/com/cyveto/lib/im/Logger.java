/*
 * Writes messages to the Android log under one fixed tag, gated by two process-wide switches:
 * printEnabled silences every level, and debugEnabled additionally gates only d. Messages with
 * arguments go through String.format, and a throwable's stack trace is appended on a new line.
 */
package com.cyveto.lib.im;

import android.util.Log;

/**
 * 日志管理类
 */
public final class Logger {
    public static final boolean DEBUG = true;

    private static final String MESSAGE_FORMAT = "%1$s\n%2$s";

    /**
     * volatile, so a switch changed on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean debugEnabled = DEBUG;
    private static volatile boolean printEnabled = DEBUG;

    private Logger() {
    }

    /**
     * 开启日志打印
     */
    @Deprecated
    public static void enableLogging() {
        setPrintEnabled(true);
    }

    /**
     * 关闭日志打印
     */
    @Deprecated
    public static void disableLogging() {
        setPrintEnabled(false);
    }

    /**
     * 设置是否打印DEBUG日志
     *
     * @param enabled
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * 设置是否打印日志
     *
     * @param enabled
     */
    public static void setPrintEnabled(boolean enabled) {
        printEnabled = enabled;
    }

    public static void d(String message, Object... args) {
        if (debugEnabled) {
            println(Log.DEBUG, null, message, args);
        }
    }

    public static void i(String message, Object... args) {
        println(Log.INFO, null, message, args);
    }

    public static void w(String message, Object... args) {
        println(Log.WARN, null, message, args);
    }

    public static void logThrowable(Throwable throwable) {
        println(Log.ERROR, throwable, null, new Object[0]);
    }

    public static void e(String message, Object... args) {
        println(Log.ERROR, null, message, args);
    }

    public static void e(Throwable ex, String message, Object... args) {
        println(Log.ERROR, ex, message, args);
    }

    private static void println(int priority, Throwable ex, String message, Object... args) {
        if (!printEnabled) {
            return;
        }
        String msg;
        // With no arguments the message is used as-is, so a literal % is not read as a format
        // specifier; with arguments, a bad format string throws to the caller.
        if (args.length > 0) {
            msg = String.format(message, args);
        } else {
            msg = message;
        }
        // When no message is given, as in logThrowable, the throwable's own message leads, e.g.
        // "boom" followed by a newline and the stack trace.
        if (null != ex) {
            if (msg == null) {
                msg = ex.getMessage();
            }
            msg = String.format(MESSAGE_FORMAT, msg, Log.getStackTraceString(ex));
        }
        Log.println(priority, "BFTV_SDK_IM", msg);
    }
}
