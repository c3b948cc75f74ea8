/*
 * Reads the free space on external storage and turns byte counts into readable sizes, using the
 * application context.
 */
package com.cyveto.fengmi.library.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.cyveto.fengmi.MainApplication;

public class StorageUtils2 {

    /** Free bytes on the external storage. */
    public static long getAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /** e.g. "1.50 GB". */
    public static String formatSize(long size) {
        // Uses the application's context, so callers need not pass one.
        return Formatter.formatFileSize(MainApplication.getAppContext(), size);
    }
}
