package com.cyveto.fengmi.library.utils;

/**
 * Numbers given as text.
 */
public class NumberUtils {

    /** The whole number in the text, or 0 when it is not one. */
    public static int toInt(String text) {
        try {
            // "12.5", "" and null all give 0, since parseInt throws NumberFormatException for
            // each.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
