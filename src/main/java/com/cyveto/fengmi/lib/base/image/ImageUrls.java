package com.cyveto.fengmi.lib.base.image;

import android.text.TextUtils;

/**
 * Image URLs for the CDN: asks for a picture scaled to the list width.
 */
public class ImageUrls {
    public static final int IMAGE_WIDTH = 720;

    public static String addImageWidth(String url) {
        // Null or empty is returned unchanged.
        if (TextUtils.isEmpty(url)) return url;
        // "a.jpg" becomes "a.jpg?width=720"; "a.jpg?x=1" becomes "a.jpg?x=1&width=720".
        return url + (url.contains("?") ? "&" : "?") + "width=" + IMAGE_WIDTH;
    }
}
