package com.cyveto.lib.utils;

import java.util.regex.Pattern;

/**
 * Checks on phone numbers and passwords typed in by the user.
 */
public class PasswordUtils {
    /**
     * Exactly 11 digits, the first a 1; any space, dash or prefix fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * text must not be null, unlike isPhoneNumber.
     */
    public static boolean containsWhitespace(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) return true;
        }
        return false;
    }
}
