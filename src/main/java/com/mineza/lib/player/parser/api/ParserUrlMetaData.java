package com.mineza.lib.player.parser.api;

import com.mineza.lib.player.parser.PlayerURLParserType;

/**
 * A parse request: the kind of address, the address, and the cid/size of YingYin sources.
 */
public class ParserUrlMetaData {
    public PlayerURLParserType parserType;
    public String url;
    /**
     * smCid and smSize are filled only for CYVETO_YINGYIN requests and stay null otherwise.
     */
    public String smCid;
    public String smSize;

    @Override
    public String toString() {
        return "ParserUrlMetaData{" +
                "parserType=" + parserType +
                ", url='" + url + '\'' +
                ", smCid='" + smCid + '\'' +
                ", smSize='" + smSize + '\'' +
                '}';
    }
}
