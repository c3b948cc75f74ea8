package org.lib.common.util;

/**
 * Emptiness checks: a null or empty array, a null or empty text.
 */
public class EmptyUtils {
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(String text) {
        // Whitespace counts as content: " " is not empty.
        return text == null || text.length() == 0;
    }
}
