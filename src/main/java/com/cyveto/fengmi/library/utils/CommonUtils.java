package com.cyveto.fengmi.library.utils;

import com.google.gson.Gson;

/**
 * Paging and JSON helpers of the older screens.
 */
public class CommonUtils {

    /** The page to ask for next when count items are shown, size a page. */
    public static int nextPage(int count, int size) {
        // Integer division: count 25 at size 10 gives page 3, count 0 gives 1. A size of 0 throws
        // ArithmeticException.
        return count / size + 1;
    }

    public static String toJson(Object object) {
        // A new Gson is made on each call.
        return new Gson().toJson(object);
    }
}
