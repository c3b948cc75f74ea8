/*
 * Turns counts, or text parsed to int by ParseUtils.toInt, into short labels: a badge capped at
 * 99+, and k forms where 1000 to 9999 keep one optional decimal and larger values drop to whole
 * thousands. The String overloads hand their parsed value to the int methods, and the two k
 * formatters differ only for counts of zero or below.
 */
package com.cyveto.lib.utils;

import java.text.DecimalFormat;

public class CountFormat {
    /**
     * 数量格式化为角标字符串, 例如 99+
     */
    public static String toBadgeText(int count){
        // Stays null for zero or negative counts, so callers must handle a null label.
        String text = null;
        if(count > 0)
            if(count>99)
                text = "99+";
            else
                text = String.valueOf(count);
        return text;
    }

    /**
     * 数量格式化为短字符串, 例如 2k
     */
    public static String toBadgeText(String count){
        return CountFormat.toShortCount(ParseUtils.toInt(count));
    }

    /**
     * 数量格式化为短字符串, 例如 2k
     */
    public static String toShortCount(int count){
        // Null for counts of 0 or below; 1500 gives 1.5k, 2000 gives 2k because #.# drops a zero
        // decimal, and 12345 gives 12k by integer division.
        String text = null;
        if (count > 9999)
            text = String.valueOf(count / 1000) + "k";
        else if(count > 999)
            text = new DecimalFormat("#.#").format((double) count / 1000) + "k";
        else if(count > 0)
            text = String.valueOf(count);
        return text;
    }

    /**
     * 数量格式化为短字符串, 例如 2k
     */
    public static String toShortCount(String count){
        return CountFormat.formatCount(ParseUtils.toInt(count));
    }

    /**
     * 格式化数量, 例如 2k
     * 超过9999时以整数k显示
     */
    public static String formatCount(int count){
        // Zero and negative counts reach the last branch and print as plain numbers, e.g. -5 gives
        // -5.
        String text;
        if (count > 9999)
            text = String.valueOf(count / 1000) + "k";
        else if(count > 999)
            text = new DecimalFormat("#.#").format((double) count / 1000) + "k";
        else
            text = String.valueOf(count);
        return text;
    }

}
