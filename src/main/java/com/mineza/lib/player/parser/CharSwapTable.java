package com.mineza.lib.player.parser;

/**
 * Per-character table the YingYin/StormBox parsers pass the ip of a queryvp reply through;
 * no table is known here, so every character stands for itself.
 */
public class CharSwapTable {

    /**
     * Called with one character at a time. Returns its argument unchanged, null included.
     */
    public static String swap(String oneChar) {
        return oneChar;
    }
}
