package com.mineza.lib.player.parser;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-character table that turns the obfuscated ip of a queryvp reply back into plain text;
 * characters outside the table stand for themselves.
 */
public class CharSwapTable {

    private static final Map<String, String> TABLE = new HashMap<>();

    static {
        String from = "abcdefghij";
        for (int i = 0; i < from.length(); i++) {
            TABLE.put(String.valueOf(from.charAt(i)), String.valueOf(i));
        }
    }

    public static String swap(String oneChar) {
        String swapped = TABLE.get(oneChar);
        return swapped != null ? swapped : oneChar;
    }
}
