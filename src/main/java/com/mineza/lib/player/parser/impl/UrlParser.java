/*
 * Declares the single contract the parsers share: turn request metadata into an Observable of
 * play-URL summaries.
 */
package com.mineza.lib.player.parser.impl;

import com.mineza.lib.player.parser.api.ParserUrlMetaData;
import com.mineza.lib.player.parser.api.ParserUrlSummary;

import rx.Observable;

public interface UrlParser {

    Observable<ParserUrlSummary> parse(ParserUrlMetaData request);
}
