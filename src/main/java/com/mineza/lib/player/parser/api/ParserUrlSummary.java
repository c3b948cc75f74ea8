package com.mineza.lib.player.parser.api;

/**
 * Result of a parse: the playable url.
 */
public class ParserUrlSummary {
    /**
     * Null means nothing was found. PlayerStarter treats that as a parse error.
     */
    public String url;

    @Override
    public String toString() {
        return "ParserUrlSummary{url='" + url + "'}";
    }
}
