package org.common.lang.util;

/**
 * Emptiness checks: a null or empty array, a null or empty text.
 */
public class EmptyUtils {
    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyText(String text) {
        return text == null || text.length() == 0;
    }
}
