package com.cyveto.lib.utils;

import java.util.Random;

/**
 * Random numbers for shuffle play.
 */
public class RandomUtils {
    private static final Random random = new Random();

    /** A number from min (inclusive) to max (exclusive). */
    public static int nextInt(int min, int max) {
        // max must exceed min; e.g. (3, 6) gives 3, 4 or 5.
        return min + random.nextInt(max - min);
    }
}
