/*
 * Measures and trims text by a display width where characters from U+0391 to U+FFE5 count as two
 * units and all others as one. It also builds SpannableStrings that color a formatted number, a
 * string or a given range. Further helpers convert full-width characters to half-width, replace
 * ideographic spaces, format thousands, and supply defaults for null, empty or zero text, relying
 * on ParseUtils for lenient parsing.
 */
package com.cyveto.lib.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class TextFormatUtils {

    public static float getHalfWidth(String text) {
        // Halves in floating point, so an odd width such as 5 gives 2.5.
        return getDisplayWidth(text) / 2.0f;
    }

    public static int getDisplayWidth(String text) {
        int valueLength = 0;
        String chinese = "[\u0391-\uFFE5]";
        // Looks at each char on its own: "ab中" gives 1+1+2 = 4. A null text throws
        // NullPointerException.
        for (int i = 0; i < text.length(); i++) {
            String temp = text.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * 截取
     */
    public static String truncateToWidth(String text, int width) {
        int valueLength = 0;
        String chinese = "[\u0391-\uFFE5]";
        String dst = null;
        for (int i = 0; i < text.length(); i++) {
            String temp = text.substring(i, i + 1);
            if (temp.matches(chinese)) {
                // A wide character starting with one unit left would overflow, so the prefix
                // before it is kept: width 3 and "ab中" gives "ab".
                if (valueLength == width - 1) {
                    dst = text.substring(0, i);
                }
                valueLength += 2;
            } else {
                valueLength += 1;
            }
            // Keeps the prefix that fills the width exactly: width 3 and "a中b" gives "a中". Later
            // characters push the count past width, so dst is not overwritten.
            if (valueLength == width) {
                dst = text.substring(0, i + 1);
            }
        }

        // Text narrower than width is returned whole. For a width of 0 or less no branch matches
        // and the result is null.
        if (valueLength < width) {
            dst = text;
        }

        return dst;
    }

    public static SpannableString formatColoredNumber(String format, int number, int start, int color) {
        SpannableString text = new SpannableString("");
        try {
            // The format must place the number so its digits begin at start, and end is start plus
            // the digit count: "Total %d" with 12 and start 6 colors "12". A bad format or range
            // is caught and yields an empty or uncolored string.
            String tag = String.format(format, number);
            text = new SpannableString(tag);
            int end = String.valueOf(number).length() + start;
            text.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return text;
    }

    public static SpannableString formatColoredText(String format, String str, int start, int color) {
        // Works like formatColoredNumber for a string, but nothing is caught, so a bad format or
        // out-of-range span throws; a null str is measured as the four characters of "null".
        String tag = String.format(format, str);
        SpannableString text = new SpannableString(tag);
        int end = String.valueOf(str).length() + start;
        text.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static SpannableString colorRange(String text, int start, int end, int color) {
        SpannableString spannable = new SpannableString(text);
        // end is exclusive, and indices outside the text make setSpan throw
        // IndexOutOfBoundsException.
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static String formatThousands(String number) {
        // Unparsable text, including decimals, formats as 0.
        return formatThousands(ParseUtils.toInt(number));
    }

    public static String formatThousands(int number) {
        // Uses the default locale's grouping: 1234567 gives 1,234,567 in an English locale.
        return String.format("%,d", number);
    }

    /**
     * 转化为整数字符串，有小数部分时向上取整
     */
    public static String toIntString(float value) {
        String result = null;
        // value*10 % 10 is non-zero whenever there is a fractional part: 2.3 and 2.04 give 3, 2.0
        // gives 2, and -2.5 gives -2 by ceiling.
        if (value * 10 % 10 != 0) {
            result = String.valueOf((int) Math.ceil(value));
        } else {
            result = String.valueOf((int) value);
        }

        return result;
    }

    public static String toHalfWidth(String src) {
        char[] c = src.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 becomes an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms U+FF01 to U+FF5E move down by 0xFEE0 onto ASCII 0x21 to 0x7E, so a
            // full-width A (U+FF21) becomes A.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    public static String normalizeSpaces(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Each ideographic space U+3000 becomes an ASCII space; null or empty text is returned
            // unchanged.
            text = text.replaceAll("[ |\u3000]", " ");
        }
        return text;
    }

    public static String indent() {
        // Two U+3000 ideographic spaces.
        return "\u3000\u3000";
    }

    public static String defaultZero(String text) {
        return TextUtils.isEmpty(text) ? "0" : text;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static boolean isEmptyOrZero(String text) {
        // Parses as float, so "0.0", "-1" and unparsable text such as "abc" all count as empty or
        // zero.
        return TextUtils.isEmpty(text) || ParseUtils.toFloat(text) <= 0;
    }

}
