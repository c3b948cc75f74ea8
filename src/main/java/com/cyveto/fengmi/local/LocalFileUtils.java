package com.cyveto.fengmi.local;

import android.text.TextUtils;

import java.io.File;

public class LocalFileUtils {

    /** Whether a file is at this path. */
    public static boolean exists(String path) {
        // A null or empty path gives false before any File is made. A directory also counts.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
