package com.cyveto.fengmi.test.stats;

import android.net.Uri;

/**
 * Names the analytics event of a recommended link by the site it opens.
 */
public class LinkStatistics {
    private static final LinkStatistics INSTANCE = new LinkStatistics();

    public static LinkStatistics getInstance() {
        return INSTANCE;
    }

    /** The site of url: its host without "www.", or "" when it has none. */
    public static String toKey(String url) {
        // A url with no scheme or host parses to a null host, which gives the key "".
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host.replaceFirst("^www\\.", "");
    }

    /** The event id of a site key: "link_" and the key with other than letters and digits as "_". */
    public String getEventId(String key) {
        // \W keeps ASCII letters, digits and _. Dots, dashes and other letters become _, so
        // "a.b-c" gives "link_a_b_c".
        return "link_" + key.replaceAll("\\W", "_");
    }
}
