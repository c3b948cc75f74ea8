/*
 * Picks a parser for each request and returns its Observable. setConfig must come before parseUrl,
 * and a fresh parser is made for every call.
 */
package com.mineza.lib.player.parser;

import com.mineza.lib.common.PlatformType;
import com.mineza.lib.player.parser.api.ParserUrlMetaData;
import com.mineza.lib.player.parser.api.ParserUrlSummary;
import com.mineza.lib.player.parser.impl.MobileUrlParser;
import com.mineza.lib.player.parser.impl.StormBoxUrlParser;
import com.mineza.lib.player.parser.impl.TvUrlParser;
import com.mineza.lib.player.parser.impl.UrlParser;
import com.mineza.lib.player.parser.impl.YingYinUrlParser;

import rx.Observable;

/**
 * Hands a parse request to the parser of its kind: cloud addresses to the mobile or TV cloud
 * parser by platform, YingYin and StormBox addresses to theirs.
 */
public class PlayerUrlParserManager {

    private ParserConfig config;

    public void setConfig(ParserConfig config) {
        this.config = config;
    }

    public Observable<ParserUrlSummary> parseUrl(ParserUrlMetaData request) {
        // A bad request or a missing config comes back as an error Observable, not a thrown
        // exception.
        if (request == null || request.parserType == null || config == null) {
            return Observable.error(new IllegalArgumentException("parser player url argument illegal..."));
        }
        UrlParser parser;
        switch (request.parserType) {
            case CYVETO_CLOUD:
                // Any platform other than MOBILE_ANDROID gets the TV cloud parser.
                parser = config.platform == PlatformType.MOBILE_ANDROID
                        ? new MobileUrlParser(config) : new TvUrlParser(config);
                break;
            case CYVETO_YINGYIN:
                parser = new YingYinUrlParser(config);
                break;
            // STORM_BOX lands here; its parser is the only one built without the config.
            default:
                parser = new StormBoxUrlParser();
                break;
        }
        return parser.parse(request);
    }

    public void onDestroy() {
        // Until setConfig is called again, every parseUrl returns the error Observable.
        config = null;
    }
}
