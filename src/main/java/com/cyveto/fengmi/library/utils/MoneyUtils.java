package com.cyveto.fengmi.library.utils;

/**
 * Coin and money amounts given as text.
 */
public class MoneyUtils {

    /** The whole number in the text (a decimal amount is cut), or 0 when it is not one. */
    public static int parseInt(String text) {
        try {
            // Parsed as a double, so "12.8" gives 12. The cast clamps values beyond int range.
            // Null is caught along with bad text.
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
