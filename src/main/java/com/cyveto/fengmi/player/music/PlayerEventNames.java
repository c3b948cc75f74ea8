package com.cyveto.fengmi.player.music;

/**
 * Names of MusicPlayerImpl's states, for its log lines.
 */
public class PlayerEventNames {
    private static final String[] NAMES = {"IDLE", "PREPARING", "PREPARED", "STARTED", "PAUSED", "STOPPED", "COMPLETED"};

    public static String getName(int state) {
        // A state outside the table falls back to its number, e.g. 9 gives "9".
        return state >= 0 && state < NAMES.length ? NAMES[state] : String.valueOf(state);
    }
}
