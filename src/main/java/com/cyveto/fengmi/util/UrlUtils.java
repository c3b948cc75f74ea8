package com.cyveto.fengmi.util;

/**
 * Web addresses: an address without a scheme gets one (https when secure, else http).
 */
public class UrlUtils {
    public static String normalize(String url, boolean secure) {
        // Null throws NullPointerException.
        String trimmed = url.trim();
        // "://" anywhere in the text counts as a scheme, so such text is returned only trimmed.
        return trimmed.contains("://") ? trimmed : (secure ? "https://" : "http://") + trimmed;
    }

    public static String buildUrl(String url, boolean secure) {
        return normalize(url, secure);
    }
}
