package com.mineza.lib.player.parser;

/**
 * Kinds of address that must be parsed before they can be played.
 */
public enum PlayerURLParserType {
    CYVETO_CLOUD,
    CYVETO_YINGYIN,
    /**
     * Also the fallback: PlayerUrlParserManager hands any kind not named above to the StormBox
     * parser.
     */
    STORM_BOX
}
