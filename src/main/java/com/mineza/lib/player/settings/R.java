package com.mineza.lib.player.settings;

/**
 * 资源 id
 *
 */
public final class R {

    public static final class string {
        public static final int app_name = 0x7f0a003d;
    }
}
