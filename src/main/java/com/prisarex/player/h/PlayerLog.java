package com.prisarex.player.h;

import com.prisarex.player.utils.Logger;

/**
 * The play manager's log.
 */
public class PlayerLog {
    /**
     * Passes straight to Logger, so these messages appear under Logger's tag.
     */
    public static void d(String msg) {
        Logger.d(msg);
    }
}
