package com.veltetia.media;

import android.net.Uri;

import org.util.debug.log.LogConfig;

/**
 * Hook run on a picked image before it is cropped; it records the image.
 */
public class MediaUtil {
    /**
     * This only passes the URI to LogConfig.print. The image is not changed.
     */
    public static void process(Uri uri) {
        LogConfig.print(uri);
    }
}
