package com.mineza.lib.webcom;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Id helpers for signalling.
 */
public class WebcomUtils {

    public static boolean matchesId(String id, String other) {
        // A null or empty id never matches, not even another empty id.
        return !TextUtils.isEmpty(id) && id.equals(other);
    }

    /**
     * False when no others are given.
     */
    public static boolean matchesAnyId(String id, String... others) {
        for (String other : others) {
            if (matchesId(id, other)) {
                return true;
            }
        }
        return false;
    }

    /** A mutable list holding the one id (sendCommand may add to it). */
    public static List<String> toIdList(String id) {
        // An ArrayList rather than a fixed one-element list, so callers can add ids.
        List<String> list = new ArrayList<>();
        list.add(id);
        return list;
    }
}
